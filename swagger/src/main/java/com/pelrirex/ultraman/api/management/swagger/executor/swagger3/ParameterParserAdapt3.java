/*
 * Turns an operation's parameter list into a new ApiDetails, routing each parameter by its
 * location into path, request-header or query lists. Each parameter becomes an Attribute built
 * from its name, its required flag and the type and default of its parsed schema. Locations other
 * than path, header and query are dropped.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.Attribute;
import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.enums.In;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.parameters.Parameter;

import java.util.List;

/**
 * <p> Swagger3.0 Parameters版本解析适配器 </p>
 */
public class ParameterParserAdapt3 implements ParserAdapt3<List<Parameter>, ApiDetails> {
    @Override
    public ApiDetails execute(List<Parameter> parameters, SwaggerContext<OpenAPI> swaggerContext) {
        // Created before the null check, so a null or empty parameter list still yields an empty,
        // non-null ApiDetails.
        ApiDetails apiDetails = new ApiDetails(Boolean.TRUE);
        if (null != parameters) {
            parameters.forEach(parameter -> {
                // Any location that maps to something other than PATH, HEADER or QUERY falls
                // through to default and adds nothing.
                switch (In.nameToIn(parameter.getIn())) {
                    case PATH:
                        apiDetails.getPaths().add(innerExecute(parameter, swaggerContext));
                        break;
                    case HEADER:
                        apiDetails.getRequest().getHeaders().add(innerExecute(parameter, swaggerContext));
                        break;
                    case QUERY:
                        apiDetails.getParameters().add(innerExecute(parameter, swaggerContext));
                        break;
                    default:
                        break;
                }
            });
        }
        return apiDetails;
    }

    private Attribute innerExecute(Parameter parameter, SwaggerContext<OpenAPI> swaggerContext) {
        Attribute attribute = new Attribute();
        if (null != parameter) {
            attribute.setKey(parameter.getName());
            // The spec's Boolean may be null; null is treated as not required.
            attribute.setRequired(null != parameter.getRequired() && parameter.getRequired());
            if (null != parameter.getSchema()) {
                // The handler is chosen by the schema's runtime class, for example a StringSchema
                // subclass rather than Schema, so each schema kind gets its own parser.
                JsonSchema jsonSchema = ParserAdaptFactory.execute(parameter.getSchema().getClass(), parameter.getSchema(), swaggerContext);
                if (null != jsonSchema) {
                    // A default value is copied only when validation data exists, while the type
                    // is set whenever the schema parses.
                    if (null != jsonSchema.getValidation()) {
                        attribute.setDefaultValue(jsonSchema.getValidation().getDefaultValue());
                    }
                    attribute.setType(ValueType.getInstance(jsonSchema.getType()));
                }
            }
        }
        // When the schema is missing or parses to null, the attribute keeps only its key and
        // required flag.
        return attribute;
    }
}
