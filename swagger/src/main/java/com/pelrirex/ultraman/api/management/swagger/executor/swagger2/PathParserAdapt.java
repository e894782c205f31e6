/*
 * Turns one path entry, a path key with its Path object, into a preview with one ApiDetails per
 * HTTP operation. Each operation is parsed by the adapter the factory picks for Operation, then
 * gets its url and method. Operations that throw are recorded as errors instead.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.rsp.SwaggerPreviewRsp;
import com.pelrirex.ultraman.api.management.swagger.utils.UrlUtils;

import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.Swagger;

import java.util.AbstractMap;

public class PathParserAdapt implements ParserAdapt<AbstractMap.SimpleEntry<String, Path>, SwaggerPreviewRsp> {

    @Override
    public SwaggerPreviewRsp execute(AbstractMap.SimpleEntry<String, Path> entry, SwaggerContext<Swagger>
            swaggerContext) {
        //只取基础路径重新组合
        SwaggerPreviewRsp swaggerPreviewRsp = new SwaggerPreviewRsp();
        // Each HTTP method under this path becomes its own ApiDetails. Its url is the base path
        // joined with the path key.
        entry.getValue().getOperationMap().forEach((method, operation) -> {
            // Catching per operation lets the other operations of the same path still be parsed.
            try {
                ApiDetails apiDetails = ParserAdaptFactory.execute(Operation.class, operation,
                        swaggerContext);
                // If the factory returns null, this call throws and the failure is recorded under
                // the operationId.
                apiDetails.setUrl(UrlUtils.contractWithPathUrl(swaggerContext.getOrigin().getBasePath(),
                        entry.getKey()));
                apiDetails.setMethod(UrlUtils.toMethodByHttpMethod(method));
                swaggerPreviewRsp.getApiDetailsList().add(apiDetails);
            }catch (Exception e) {
                // A failure for a null operation is not recorded; equal operationIds keep only the
                // later message.
                if (null != operation) {
                    swaggerPreviewRsp.getErrorApis().put(operation.getOperationId(), e.getMessage());
                }
            }
        });
        return swaggerPreviewRsp;
    }
}
