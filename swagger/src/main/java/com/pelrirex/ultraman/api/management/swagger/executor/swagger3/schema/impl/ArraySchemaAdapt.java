/*
 * Converts an array schema by parsing its item schema through the factory and wrapping the result
 * as an array.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.utils.JsonSchemaUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.ArraySchema;

/**
 * array schema适配器
 *
 */
public class ArraySchemaAdapt implements ParserAdapt3<ArraySchema, JsonSchema>  {

    @Override
    public JsonSchema execute(ArraySchema arraySchema, SwaggerContext<OpenAPI> context) {
        // getItems() must not be null; when the items parse to null, the whole array result is
        // null.
        JsonSchema js = ParserAdaptFactory.execute(arraySchema.getItems().getClass(), arraySchema.getItems(), context);
        return null != js ? JsonSchemaUtils.arrayOf(js) : null;
    }
}
