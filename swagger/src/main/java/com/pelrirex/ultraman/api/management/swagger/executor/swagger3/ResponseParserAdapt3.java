/*
 * Extracts the body and media type of an operation's response with status "200". Other statuses
 * such as "201" or "default" are ignored. Null is returned when there are no responses, no "200"
 * entry, no content, or when parseContent yields no media pair. Otherwise parseContent reduces the
 * content map to one media pair, which supplies both the media type and the schema to parse.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3;

import com.pelrirex.ultraman.api.management.pojo.api.ApiParams;
import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.utils.ComponentsUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.util.AbstractMap;

/**
 * <p> Swagger3.0 Response版本解析适配器 </p>
 */
public class ResponseParserAdapt3 implements ParserAdapt3<ApiResponses, ApiParams> {

    /**
     * Matched as an exact map key, so a spec that lists success only as "201" or "2XX" gives no
     * response.
     */
    private static final String SUPPORT_RESPONSE_KEY = "200";

    @Override
    public ApiParams execute(ApiResponses apiResponses, SwaggerContext<OpenAPI> swaggerContext) {
        if (null != apiResponses && !apiResponses.isEmpty()) {
            ApiResponse response = apiResponses.get(SUPPORT_RESPONSE_KEY);
            if (null != response) {
                Content content = response.getContent();
                if (null != content && !content.isEmpty()) {
                    AbstractMap.SimpleEntry<MediaType, io.swagger.v3.oas.models.media.MediaType> pMedia = ComponentsUtils.parseContent(content);
                    if (null != pMedia) {
                        ApiParams apiParams = new ApiParams();
                        // Unlike the request side, required is not forced here, and the body may
                        // be null while the media type is still set, as for a media entry with no schema.
                        Schema<?> schema = pMedia.getValue().getSchema();
                        // The schema is parsed by the handler registered for its runtime class, as
                        // on the parameter side.
                        apiParams.setBody(null == schema ? null : ParserAdaptFactory.execute(schema.getClass(), schema, swaggerContext));
                        apiParams.setMediaType(pMedia.getKey());
                        return apiParams;
                    }
                }
            }
        }
        // The operation parser stores this null directly as the response.
        return null;
    }
}
