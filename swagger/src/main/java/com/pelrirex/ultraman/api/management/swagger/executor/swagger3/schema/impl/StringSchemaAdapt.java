/*
 * Maps every string schema to a STRING JsonSchema and passes the source schema on to
 * JsonSchemaUtils.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.utils.JsonSchemaUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.StringSchema;

/**
 * string schema适配器
 *
 */
public class StringSchemaAdapt implements ParserAdapt3<StringSchema, JsonSchema>  {

    @Override
    public JsonSchema execute(StringSchema stringSchema, SwaggerContext<OpenAPI> context) {
        // The format is not inspected here, so every StringSchema becomes STRING whatever its
        // format.
        return JsonSchemaUtils.generateSchema(ValueType.STRING, stringSchema);
    }
}
