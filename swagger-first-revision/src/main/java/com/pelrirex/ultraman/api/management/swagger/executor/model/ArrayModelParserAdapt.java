package com.pelrirex.ultraman.api.management.swagger.executor.model;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.ArrayModel;
import io.swagger.models.properties.Property;

/**
 * ArrayModel解析器
 **/
public class ArrayModelParserAdapt implements ParserAdapt<ArrayModel,JsonSchema> {
    @Override
    public JsonSchema execute(ArrayModel arrayModel, SwaggerContext swaggerContext) {
        // The item property's schema is reused and flagged as an array. A model with no items,
        // or items that give no schema, yields null rather than an empty schema.
        if (null != arrayModel.getItems()) {
            JsonSchema schema = (JsonSchema) ParserAdaptFactory.getAdapt(Property.class).execute(arrayModel.getItems(), swaggerContext);
            if (null != schema) {
                schema.setArray(true);
            }
            return schema;
        }
        return null;
    }
}
