/*
 * Builds an OBJECT JsonSchema whose properties are the source properties, each parsed through the
 * factory by its runtime class, so nested refs and subtypes resolve recursively.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Schema;

/**
 * object schema适配器
 *
 */
public class ObjectSchemaAdapt implements ParserAdapt3<Schema<?>, JsonSchema>  {

    @Override
    public JsonSchema execute(Schema<?> objectSchema, SwaggerContext<OpenAPI> context) {
        JsonSchema js = new JsonSchema(true);
        js.setType(ValueType.OBJECT.name());
        // With no properties, the result is an empty object, not null.
        if(null != objectSchema.getProperties()){
                // Keys keep the iteration order of the source map, and a property that parses to
                // null is still put under its key.
                objectSchema.getProperties()
                .forEach((key, schema) -> js.getProperties().put(key, ParserAdaptFactory.execute(schema.getClass(), schema, context)));
        }
        return js;
    }
}
