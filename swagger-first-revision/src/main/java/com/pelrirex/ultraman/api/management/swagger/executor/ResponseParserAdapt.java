/*
 * Picks an operation's success response and converts it to ApiParams. Its headers become
 * Attributes, and its schema model, passed through the factory adapter for the model's class,
 * becomes the required body.
 */
package com.pelrirex.ultraman.api.management.swagger.executor;

import com.pelrirex.ultraman.api.management.pojo.api.ApiParams;
import com.pelrirex.ultraman.api.management.pojo.api.Attribute;
import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.Model;
import io.swagger.models.Operation;
import io.swagger.models.Response;
import io.swagger.models.properties.Property;

import java.util.Map;
import java.util.Optional;

/**
 * 响应参数适配器
 **/
public class ResponseParserAdapt implements ParserAdapt<Operation, ApiParams> {

    @Override
    public ApiParams execute(Operation operation, SwaggerContext swaggerContext) {
        // A "200" response wins, and "default" is tried only when no 200 key exists, so an
        // operation with both uses 200. Other codes such as 201 are never read.
        Optional<Map.Entry<String, Response>> success = operation.getResponses().entrySet().stream().filter(k -> k.getKey().equals("200")).findFirst();
        if (!success.isPresent()) {
            success = operation.getResponses().entrySet().stream().filter(k -> k.getKey().equals("default")).findFirst();
        }
        if (success.isPresent()) {
            Response r = success.get().getValue();
            ApiParams apiParams = new ApiParams(true);
            // A response without headers still yields params, with nothing added to their headers.
            if (null != r.getHeaders()) {
                r.getHeaders().forEach((k, v) -> {
                    apiParams.getHeaders().add(simpleParser(k, v));
                });
            }
            Model m = r.getResponseSchema();
            if (null != m) {
                JsonSchema schema = (JsonSchema) ParserAdaptFactory.getAdapt(m.getClass()).execute(m, swaggerContext);
                // As with request bodies, the response schema is always flagged required.
                schema.getValidation().setRequired(true);
                apiParams.setBody(schema);
            }
            return apiParams;
        }
        // Null when there is neither a 200 nor a default response, and callers must allow for
        // that.
        return null;
    }

    /**
     * Copies only the key, the required flag and the type; the type string is mapped through
     * ValueType's code lookup.
     */
    private Attribute simpleParser(String k, Property v) {
        Attribute attribute = new Attribute();
        attribute.setKey(k);
        attribute.setRequired(v.getRequired());
        attribute.setType(ValueType.codeToEnum(v.getType()));
        return attribute;
    }
}
