/*
 * Picks a single response from an operation's response map and converts it to ApiParams. Headers
 * become Attributes, and the response schema model is parsed through ParserAdaptFactory and set as
 * a required body. Returns null when no response is chosen.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2;

import com.pelrirex.ultraman.api.management.pojo.api.ApiParams;
import com.pelrirex.ultraman.api.management.pojo.api.Attribute;
import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.Model;
import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.properties.Property;

import java.util.Map;
import java.util.Optional;

public class ResponseParserAdapt implements ParserAdapt<Map<String, Response>, ApiParams>{

    @Override
    public ApiParams execute(Map<String, Response> responses, SwaggerContext<Swagger> swaggerContext) {
        //优先取200,没有则取default,其他暂不解析
        Optional<Map.Entry<String, Response>> success = responses.entrySet().stream()
                .filter(k -> k.getKey().equals("200")).findFirst();
        if (!success.isPresent()) {
            // Keys are compared exactly, so a map holding only "201" and "404" matches neither and
            // falls through to the null return.
            success = responses.entrySet().stream().filter(k -> k.getKey().equals("default")).findFirst();
        }
        if (success.isPresent()) {
            Response response = success.get().getValue();
            ApiParams apiParams = new ApiParams(true);
            // The headers map may be null, in which case the header list stays empty.
            if(null != response.getHeaders()) {
                response.getHeaders().forEach((k, v) -> apiParams.getHeaders().add(simpleParser(k, v)));
            }
            Model model = response.getResponseSchema();
            if (null != model) {
                // The adapter is looked up by the model's runtime class; a null result leaves the
                // body unset.
                JsonSchema schema = ParserAdaptFactory.execute(model.getClass(), model, swaggerContext);
                if(null != schema) {
                    schema.getValidation().setRequired(true);
                    apiParams.setBody(schema);
                }
            }
            return apiParams;
        }
        // OperationParserAdapt checks for this null before setting the response media type.
        return null;
    }

    /**
     * Unlike parameter attributes, response header attributes get no default value.
     */
    private Attribute simpleParser(String key, Property property) {
        Attribute attribute = new Attribute();
        attribute.setKey(key);
        attribute.setRequired(property.getRequired());
        attribute.setType(ValueType.codeToEnum(property.getType()));
        return attribute;
    }
}
