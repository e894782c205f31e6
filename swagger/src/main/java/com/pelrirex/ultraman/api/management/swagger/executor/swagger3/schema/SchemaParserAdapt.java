/*
 * Converts a swagger model Schema into a JsonSchema. A plain Schema is resolved through its $ref
 * against the document's components, with each result cached in the context between prepareAdd and
 * finishAdd, so a reference met again while it is still being resolved raises
 * SwaggerParserException. Subclasses are passed to their typed adapters.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.schema;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.exception.SwaggerParserException;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.UnFinishJsonSchema;
import com.pelrirex.ultraman.api.management.swagger.utils.ComponentsUtils;
import com.pelrirex.ultraman.api.management.swagger.utils.JsonSchemaUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Schema;

import java.util.Optional;

/**
 * schema解析适配器
 *
 */
public class SchemaParserAdapt implements ParserAdapt3<Schema, JsonSchema>  {

    @Override
    public JsonSchema execute(Schema schema, SwaggerContext<OpenAPI> context) {
        // Exact class match: a subclass such as ObjectSchema skips this branch and its $ref is
        // never read.
        if(schema.getClass().equals(Schema.class)){
            Optional<String> refOpt = ComponentsUtils.simpleRef(schema.get$ref());
            //若没有ref属性，解析其它属性值
            if(!refOpt.isPresent())
                return toJsonSchema(schema);
            // A hit is either the placeholder set by prepareAdd or an earlier result, and only the
            // placeholder counts as a cycle.
            JsonSchema js = context.getReference(refOpt.get());
            if(null != js){
                //若为未完成的引用，认定为循环引用
                if(js.getClass().equals(UnFinishJsonSchema.class)){
                    // Pending placeholders are cleared before the exception leaves.
                    context.clearUnFinished();
                    throw new SwaggerParserException(String.format("cycle reference use, ref : %s", refOpt.get()));
                }
                return js;
            }
            //缓存
            context.prepareAdd(refOpt.get());
            // Looked up by the simple name from simpleRef; getComponents() must not be null here.
            schema = context.getOrigin().getComponents().getSchemas().get(refOpt.get());
            // Every component is stored with finishAdd, or its placeholder dropped when it is
            // missing or gives no schema, so the placeholder is not taken for a cycle by the next
            // reference.
            if(null != schema){
                // A plain Schema component comes back into this method through the factory.
                js = ParserAdaptFactory.execute(schema.getClass(), schema, context);
            }
            context.finishAdd(refOpt.get(), js);
            return js;
        }
        // Schema subclasses, which skip the ref handling, go to their own adapter.
        return null != schema ? ParserAdaptFactory.execute(schema.getClass(), schema, context) : null;
    }

    /**
     * 转JsonSchema
     */
    private JsonSchema toJsonSchema(Schema schema){
        if(null != schema.getType()){
            // 解析非null的json类型，暂无其余动作
            ValueType valueType = ValueType.codeToEnum(schema.getType());
            return JsonSchemaUtils.generateSchema(valueType, schema);
        }
        // A plain schema with no type yields an empty JsonSchema rather than null.
        return new JsonSchema();
    }
}
