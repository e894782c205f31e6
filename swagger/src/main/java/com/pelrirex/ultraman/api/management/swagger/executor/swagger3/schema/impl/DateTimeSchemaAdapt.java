package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.utils.JsonSchemaUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.DateTimeSchema;

/**
 * datetime schema适配器
 *
 */
public class DateTimeSchemaAdapt implements ParserAdapt3<DateTimeSchema, JsonSchema>  {

    @Override
    public JsonSchema execute(DateTimeSchema dateTimeSchema, SwaggerContext<OpenAPI> context) {
        // Always maps to LOCAL_DATE_TIME; the rest of the schema is passed on for JsonSchemaUtils
        // to copy what it needs.
        return JsonSchemaUtils.generateSchema(ValueType.LOCAL_DATE_TIME, dateTimeSchema);
    }
}
