/*
 * Sorts an operation's parameter list into a new ApiDetails by where each parameter is sent.
 * Header, path and query parameters become Attributes through the factory's serializable-parameter
 * adapter and go into their own lists. A body parameter's schema model becomes the request body,
 * through the adapter picked by the model's runtime class.
 */
package com.pelrirex.ultraman.api.management.swagger.executor;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.Attribute;
import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.enums.In;

import io.swagger.models.Model;
import io.swagger.models.parameters.AbstractSerializableParameter;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.HeaderParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;

import java.util.List;

/**
 * List<Parameter>适配器
 **/
public class ParameterParserAdapt implements ParserAdapt<List<Parameter>, ApiDetails> {
    @Override
    public ApiDetails execute(List<Parameter> parameters, SwaggerContext swaggerContext) {
        // Every case below adds to this record's request and lists, so this constructor must leave
        // them non-null.
        ApiDetails apiDetails = new ApiDetails(true);
        // A null list throws here; an empty list returns the bare record.
        parameters.forEach(p -> {
            // An In value with no case below is skipped.
            switch (In.nameToIn(p.getIn())) {
                case HEADER:
                    // The casts rely on each parameter's in-value matching its Swagger subclass; a
                    // mismatch throws ClassCastException.
                    apiDetails.getRequest().getHeaders().add((Attribute) ParserAdaptFactory.getAdapt(AbstractSerializableParameter.class).execute((HeaderParameter) p, swaggerContext));
                    break;
                case PATH:
                    apiDetails.getPaths().add((Attribute) ParserAdaptFactory.getAdapt(AbstractSerializableParameter.class).execute((PathParameter) p, swaggerContext));
                    break;
                case QUERY:
                    apiDetails.getParameters().add((Attribute) ParserAdaptFactory.getAdapt(AbstractSerializableParameter.class).execute((QueryParameter) p, swaggerContext));
                    break;
                case BODY:
                    Model m = ((BodyParameter) p).getSchema();
                    // A body with no schema adds nothing.
                    if (null != m) {
                        JsonSchema jsonSchema = (JsonSchema) ParserAdaptFactory.getAdapt(m.getClass()).execute(m, swaggerContext);
                        // The body schema is always flagged required, whatever the parameter
                        // itself declares.
                        jsonSchema.getValidation().setRequired(true);
                        apiDetails.getRequest().setBody(jsonSchema);
                    }
                    break;
            }
        });
        return apiDetails;
    }
}
