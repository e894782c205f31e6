/*
 * Converts an inline model into a JsonSchema and stores each of its properties under its name,
 * converted through the factory's property adapter. A null model gives null.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.model;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.ModelImpl;
import io.swagger.models.properties.Property;

/**
 * ModelImpl解析器
 **/
public class ModelImplParserAdapt implements ParserAdapt<ModelImpl, JsonSchema> {

    @Override
    public JsonSchema execute(ModelImpl model, SwaggerContext swaggerContext) {
        if (null != model) {
            JsonSchema jsonSchema = new JsonSchema(true);
            // The model's type code is mapped to a ValueType, and that enum's name is stored as
            // the schema type.
            jsonSchema.setType(ValueType.codeToEnum(model.getType()).name());
            // A fresh Validation is set here, which lets the body and response adapters mark the
            // schema required right after.
            jsonSchema.setValidation(new JsonSchema.Validation(true));
            if (null != model.getProperties()) {
                model.getProperties().forEach((s, property) -> {
                    JsonSchema result = (JsonSchema) ParserAdaptFactory.getAdapt(Property.class).execute(property, swaggerContext);
                    // Properties whose adapter returns null are left out rather than stored as
                    // null entries.
                    if (null != result) {
                        jsonSchema.getProperties().put(s, result);
                    }
                });
            }
            return jsonSchema;
        }
        return null;
    }
}
