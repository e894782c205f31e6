/*
 * Resolves a $ref property into a JsonSchema by looking its simple reference name up in the
 * original Swagger document's definitions. The found Model goes to the adapt that
 * ParserAdaptFactory returns for the model's class, and the reference's own required flag is then
 * written into that schema's validation. A null property, missing ref or unknown definition yields
 * null.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.property;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.Model;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.RefProperty;

/**
 * $ref属性转换
 */
public class RefPropertyParserAdapt implements ParserAdapt<Property, JsonSchema> {

    @Override
    public JsonSchema execute(Property property, SwaggerContext swaggerContext) {
        RefProperty refProperty = (RefProperty) property;

        if (null != refProperty) {
            String ref = refProperty.getSimpleRef();
            if (null != ref) {
                // The definitions map is read from the context's original document, so the Swagger
                // object must already be stored there before any reference is resolved.
                Model model = swaggerContext.getOriginal().getDefinitions().get(ref);
                if (null != model) {
                    JsonSchema jsonSchema = (JsonSchema) ParserAdaptFactory.getAdapt(model.getClass()).execute(model, swaggerContext);

                    // 如果是复杂类型，则必传放到具体属性中去
                    jsonSchema.getValidation().setRequired(refProperty.getRequired());
                    return jsonSchema;
                }
            }
        }

        return null;
    }
}
