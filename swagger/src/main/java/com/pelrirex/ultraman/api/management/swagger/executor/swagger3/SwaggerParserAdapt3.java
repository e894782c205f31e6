/*
 * Walks every path of the OpenAPI document, hands each one to the factory's handler for
 * Paths.class, and merges all ApiDetails and per-operation errors into one preview response.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3;

import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.rsp.SwaggerPreviewRsp;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Paths;

import java.util.AbstractMap;

/**
 * <p> Swagger3.0 Swagger版本解析适配器 </p>
 */
public class SwaggerParserAdapt3 implements ParserAdapt3<OpenAPI, SwaggerPreviewRsp> {
    @Override
    public SwaggerPreviewRsp execute(OpenAPI openAPI, SwaggerContext<OpenAPI> swaggerContext) {
        SwaggerPreviewRsp previewRsp = new SwaggerPreviewRsp();
        openAPI.getPaths().forEach((k, v) -> {
            // Each map entry is wrapped as a SimpleEntry to match the path parser's input type,
            // keeping the path string with its PathItem.
            SwaggerPreviewRsp spr = ParserAdaptFactory.execute(Paths.class, new AbstractMap.SimpleEntry<>(k, v), swaggerContext);
            if (null != spr) {
                if (!spr.getApiDetailsList().isEmpty()) {
                    previewRsp.getApiDetailsList().addAll(spr.getApiDetailsList());
                }
                if (!spr.getErrorApis().isEmpty()) {
                    // putAll means an error from a later path replaces one with the same
                    // operationId from an earlier path.
                    previewRsp.getErrorApis().putAll(spr.getErrorApis());
                }
            }
        });
        return previewRsp;
    }
}
