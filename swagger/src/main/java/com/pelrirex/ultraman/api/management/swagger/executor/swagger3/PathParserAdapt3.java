/*
 * Parses every HTTP operation under one path into ApiDetails, stamping each with the path string
 * and an HTTP method converted from the operation map key. A failure in one operation is recorded
 * under its operationId and parsing moves on, so one path can yield both details and errors.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.rsp.SwaggerPreviewRsp;
import com.pelrirex.ultraman.api.management.swagger.utils.UrlUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;

import java.util.AbstractMap;

/**
 * <p> Swagger3.0 Path版本解析适配器 </p>
 */
public class PathParserAdapt3 implements ParserAdapt3<AbstractMap.SimpleEntry<String, PathItem>, SwaggerPreviewRsp> {
    @Override
    public SwaggerPreviewRsp execute(AbstractMap.SimpleEntry<String, PathItem> pathItemMap, SwaggerContext<OpenAPI> swaggerContext) {
        SwaggerPreviewRsp spr = new SwaggerPreviewRsp();
        // readOperationsMap holds only the operations set on the path, keyed by the
        // PathItem.HttpMethod enum.
        pathItemMap.getValue().readOperationsMap().forEach((key, operation) -> {
            try {
                ApiDetails apiDetails = ParserAdaptFactory.execute(Operation.class, operation, swaggerContext);
                if (null != apiDetails) {
                    apiDetails.setUrl(pathItemMap.getKey());
                    apiDetails.setMethod(UrlUtils.toMethodByHttpMethod(key));
                    spr.getApiDetailsList().add(apiDetails);
                }
            } catch (Exception e) {
                if (null != operation) {
                    spr.getErrorApis().put(operation.getOperationId(), e.getMessage());
                }
            }
        });
        return spr;
    }
}
