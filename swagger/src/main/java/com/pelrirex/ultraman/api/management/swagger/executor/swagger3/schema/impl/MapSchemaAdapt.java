/*
 * Treats a map schema as a plain object by sending it back through the factory under
 * ObjectSchema.class.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.MapSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;

/**
 * map schema适配器
 *
 */
public class MapSchemaAdapt implements ParserAdapt3<MapSchema, JsonSchema>  {

    @Override
    public JsonSchema execute(MapSchema schema, SwaggerContext<OpenAPI> context) {
        // ObjectSchemaAdapt reads only getProperties, so additionalProperties is dropped.
        return ParserAdaptFactory.execute(ObjectSchema.class, schema, context);
    }
}
