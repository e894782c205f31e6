/*
 * Sorts a Swagger 2 parameter list into a new ApiDetails by location. Header, path and query
 * parameters become Attribute entries in their own lists. A body parameter's schema model is
 * parsed through the adapter that ParserAdaptFactory returns for the model's runtime class, with
 * the shared context, and set as the request body. Any other location falls to the default case
 * and is skipped.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.Attribute;
import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.enums.In;

import io.swagger.models.Model;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.AbstractSerializableParameter;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.HeaderParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;

import java.util.List;

public class ParameterParserAdapt implements ParserAdapt<List<Parameter>, ApiDetails> {

    @Override
    public ApiDetails execute(List<Parameter> parameters, SwaggerContext<Swagger> swaggerContext) {
        ApiDetails apiDetails = new ApiDetails(true);
        parameters.forEach(parameter -> {
            // Each cast relies on the parameter's concrete class matching the location that its in
            // value names.
            switch (In.nameToIn(parameter.getIn())) {
                case HEADER:
                    apiDetails.getRequest().getHeaders().add(innerExecute((HeaderParameter) parameter));
                    break;
                case PATH:
                    apiDetails.getPaths().add(innerExecute((PathParameter) parameter));
                    break;
                case QUERY:
                    apiDetails.getParameters().add(innerExecute((QueryParameter) parameter));
                    break;
                case BODY:
                    Model model = ((BodyParameter) parameter).getSchema();
                    // A body parameter without a schema leaves the request body unset.
                    if(null != model) {
                        JsonSchema schema = ParserAdaptFactory.execute(model.getClass(), model, swaggerContext);
                        if (null != schema) {
                            // The body is marked required no matter what the BodyParameter's own
                            // required flag says.
                            schema.getValidation().setRequired(true);
                            apiDetails.getRequest().setBody(schema);
                        }
                    }
                    break;
                default:
                    break;
            }
        });
        return apiDetails;
    }

    /**
     * Copies name, required flag, type code (mapped through ValueType.codeToEnum) and default
     * value into a new Attribute.
     */
    private Attribute innerExecute(AbstractSerializableParameter<?> parameter) {
        Attribute attribute = new Attribute();
        attribute.setKey(parameter.getName());
        attribute.setRequired(parameter.getRequired());
        attribute.setType(ValueType.codeToEnum(parameter.getType()));
        attribute.setDefaultValue(parameter.getDefaultValue());
        return attribute;
    }
}
