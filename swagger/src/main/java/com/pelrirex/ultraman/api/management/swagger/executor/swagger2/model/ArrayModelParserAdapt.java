/*
 * Turns a Swagger array model into a JsonSchema by parsing its items as a property through
 * ParserAdaptFactory and wrapping that result with JsonSchemaUtils.arrayOf.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2.model;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.utils.JsonSchemaUtils;

import io.swagger.models.ArrayModel;
import io.swagger.models.Swagger;
import io.swagger.models.properties.Property;

public class ArrayModelParserAdapt implements ParserAdapt<ArrayModel, JsonSchema> {
    @Override
    public JsonSchema execute(ArrayModel arrayModel, SwaggerContext<Swagger> swaggerContext) {
        if(null!=arrayModel.getItems()){
            JsonSchema schema =ParserAdaptFactory.execute(Property.class,arrayModel.getItems(),swaggerContext);
            // Items that parse to null give null, as does a model with no items, rather than an
            // array schema with no element type.
            if(null!=schema){
                schema = JsonSchemaUtils.arrayOf(schema);
            }
            return schema;
        }
        return null;
    }
}
