/*
 * Maps every integer schema to a LONG JsonSchema and passes the source schema on to
 * JsonSchemaUtils.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.utils.JsonSchemaUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.IntegerSchema;

/**
 * integer schema适配器
 * integer统一映射为long类型
 *
 */
public class IntegerSchemaAdapt implements ParserAdapt3<IntegerSchema, JsonSchema>  {

    @Override
    public JsonSchema execute(IntegerSchema integerSchema, SwaggerContext<OpenAPI> context) {
        // The format is not checked, so an int32 schema also becomes LONG.
        return JsonSchemaUtils.generateSchema(ValueType.LONG, integerSchema);
    }
}
