/*
 * Maps every number schema to a BIG_DECIMAL JsonSchema and passes the source schema on to
 * JsonSchemaUtils.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.utils.JsonSchemaUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.NumberSchema;

/**
 * number schema适配器
 *
 */
public class NumberSchemaAdapt implements ParserAdapt3<NumberSchema, JsonSchema>  {

    @Override
    public JsonSchema execute(NumberSchema numberSchema, SwaggerContext<OpenAPI> context) {
        // The format is not checked, so float and double both become BIG_DECIMAL.
        return JsonSchemaUtils.generateSchema(ValueType.BIG_DECIMAL, numberSchema);
    }
}
