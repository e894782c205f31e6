package com.pelrirex.ultraman.api.management.swagger.executor.swagger3;

import com.pelrirex.ultraman.api.management.pojo.api.ApiParams;
import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.utils.ComponentsUtils;
import com.pelrirex.ultraman.api.management.swagger.utils.JsonSchemaUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.RequestBody;

import java.util.AbstractMap;

/**
 * <p> Swagger3.0 Request版本解析适配器 </p>
 */
public class RequestParserAdapt3 implements ParserAdapt3<RequestBody, ApiParams> {
    @Override
    public ApiParams execute(RequestBody requestBody, SwaggerContext<OpenAPI> swaggerContext) {
        // Returns null when there is no body, no content, or no media entry chosen from the
        // content; the caller then leaves the request body unset.
        if (null != requestBody) {
            Content content = requestBody.getContent();
            if (null != content && !content.isEmpty()) {
                // Only the single media entry returned here is used, even if the content lists
                // several.
                AbstractMap.SimpleEntry<MediaType, io.swagger.v3.oas.models.media.MediaType> pMedia = ComponentsUtils.parseContent(content);
                if (null != pMedia) {
                    ApiParams apiParams = new ApiParams();
                    Schema<?> media = pMedia.getValue().getSchema();
                    JsonSchema schema = null == media ? null : ParserAdaptFactory.execute(media.getClass(), media, swaggerContext);
                    if (null != schema) {
                        // The body is always marked required, whatever the spec says, on a copy,
                        // so a component that the body may be keeps its own flag elsewhere.
                        apiParams.setBody(JsonSchemaUtils.withRequired(schema, true));
                    }
                    // Media type is set even when there is no schema or its parsing returns null,
                    // so the result can carry a media type with no body.
                    apiParams.setMediaType(pMedia.getKey());
                    return apiParams;
                }
            }
        }
        return null;
    }
}
