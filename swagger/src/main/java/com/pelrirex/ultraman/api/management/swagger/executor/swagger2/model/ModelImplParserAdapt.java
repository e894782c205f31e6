/*
 * Builds an object JsonSchema from a Swagger ModelImpl by mapping the model's type string through
 * ValueType.codeToEnum and parsing each named property through ParserAdaptFactory under the
 * Property.class key.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2.model;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.ModelImpl;
import io.swagger.models.Swagger;
import io.swagger.models.properties.Property;

public class ModelImplParserAdapt implements ParserAdapt<ModelImpl, JsonSchema> {
    @Override
    public JsonSchema execute(ModelImpl model, SwaggerContext<Swagger> swaggerContext) {
        if(null!=model){
            JsonSchema jsonSchema = new JsonSchema(true);
            // The schema type stores the resulting enum's name, not the raw Swagger type string.
            jsonSchema.setType(ValueType.codeToEnum(model.getType()).name());
            jsonSchema.setValidation(new JsonSchema.Validation(true));
            if(null!=model.getProperties()) {
                // A property whose parse returns null is left out, for example a property class
                // with no handler in PropertyParserAdapt, so the schema can list fewer properties
                // than the model.
                model.getProperties().forEach((propertyName, property) -> {
                    JsonSchema result = ParserAdaptFactory.execute(Property.class, property, swaggerContext);
                    if (null != result) {
                        jsonSchema.getProperties().put(propertyName, result);
                    }
                });
            }
            return jsonSchema;
        }
        return null;
    }
}
