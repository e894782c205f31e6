/*
 * Flattens a composed schema into a single OBJECT JsonSchema by merging the properties of each
 * allOf member, which is parsed through the factory; oneOf and anyOf are not read.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema.impl;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.ComposedSchema;
import io.swagger.v3.oas.models.media.Schema;

/**
 * 联合schema适配器
 *
 */
public class ComposedSchemaAdapt implements ParserAdapt3<ComposedSchema, JsonSchema>  {

    @Override
    public JsonSchema execute(ComposedSchema schema, SwaggerContext<OpenAPI> context) {
        JsonSchema js = new JsonSchema(true);
        js.setType(ValueType.OBJECT.name());
        // With no allOf, the result is an empty object.
        if(null != schema.getAllOf()){
            for (Schema sc : schema.getAllOf()) {
                JsonSchema json = ParserAdaptFactory.execute(sc.getClass(), sc, context);
                if(null != json && null != json.getProperties()){
                    // putAll lets later members win: allOf [A{id,name}, B{id,age}] gives name, age
                    // and B's id.
                    js.getProperties().putAll(json.getProperties());
                }
            }
        }
        return js;
    }
}
