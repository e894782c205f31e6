/*
 * Maps every boolean schema to a BOOLEAN JsonSchema and passes the source schema on to
 * JsonSchemaUtils.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.utils.JsonSchemaUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.BooleanSchema;

/**
 * boolean schema适配器
 *
 */
public class BooleanSchemaAdapt implements ParserAdapt3<BooleanSchema, JsonSchema>  {

    @Override
    public JsonSchema execute(BooleanSchema booleanSchema, SwaggerContext<OpenAPI> context) {
        // The context is not used, because a boolean schema has nothing nested to resolve.
        return JsonSchemaUtils.generateSchema(ValueType.BOOLEAN, booleanSchema);
    }
}
