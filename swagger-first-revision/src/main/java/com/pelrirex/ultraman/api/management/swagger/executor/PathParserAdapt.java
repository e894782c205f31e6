/*
 * Expands one path entry into one ApiDetails for each HTTP method defined on it. Each record is
 * built by the operation adapter and then given the full URL and its method.
 */
package com.pelrirex.ultraman.api.management.swagger.executor;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.utils.UrlUtils;

import io.swagger.models.Operation;
import io.swagger.models.Path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * path适配器
 **/
public class PathParserAdapt implements ParserAdapt<Map.Entry<String, Path>, Collection<ApiDetails>> {

    @Override
    public Collection<ApiDetails> execute(Map.Entry<String, Path> stringPathEntry, SwaggerContext swaggerContext) {
        Collection<ApiDetails> apiDetailsList = new ArrayList<>();
        // All records from one path share the same URL and differ only in method, so a path with
        // GET and POST yields two records.
        stringPathEntry.getValue().getOperationMap().forEach((method, operation) -> {
            ApiDetails apiDetails = (ApiDetails) ParserAdaptFactory.getAdapt(Operation.class).execute(operation, swaggerContext);
            // The base path of the original Swagger document held in the context is joined with
            // the entry's key, the relative path.
            apiDetails.setUrl(UrlUtils.contractWithPathUrl(swaggerContext.getOriginal().getBasePath(), stringPathEntry.getKey()));
            apiDetails.setMethod(UrlUtils.toMethodByHttpMethod(method));
            apiDetailsList.add(apiDetails);
        });
        return apiDetailsList;
    }
}
