/*
 * Walks every path of a parsed Swagger 2 document. Each path key and its Path object are wrapped
 * as a map entry and parsed by the adapter that ParserAdaptFactory returns for Path. Each result's
 * error map and API details list are merged into one preview response.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2;

import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.rsp.SwaggerPreviewRsp;

import io.swagger.models.Path;
import io.swagger.models.Swagger;

import java.util.AbstractMap;

public class SwaggerParserAdapt implements ParserAdapt<Swagger, SwaggerPreviewRsp> {

    @Override
    public SwaggerPreviewRsp execute(Swagger swagger, SwaggerContext<Swagger> swaggerContext) {
        SwaggerPreviewRsp swaggerPreviewRsp = new SwaggerPreviewRsp();
        swagger.getPaths().forEach((k, v) -> {
            // The entry keeps the path string together with its Path object.
            SwaggerPreviewRsp spr = ParserAdaptFactory.execute(Path.class,
                    new AbstractMap.SimpleEntry<>(k, v), swaggerContext);
            if (null != spr) {
                if (!spr.getErrorApis().isEmpty()) {
                    // putAll lets a later path overwrite an earlier error under the same key.
                    swaggerPreviewRsp.getErrorApis().putAll(spr.getErrorApis());
                }
                if (!spr.getApiDetailsList().isEmpty()) {
                    swaggerPreviewRsp.getApiDetailsList().addAll(spr.getApiDetailsList());
                }
            }
        });
        return swaggerPreviewRsp;
    }
}
