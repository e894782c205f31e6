/*
 * Static helpers: one checks a document location, one joins a base path with an operation path,
 * and two map the Swagger 2 and OpenAPI 3 HTTP method enums onto the project's `Method` enum by
 * constant name.
 */
package com.pelrirex.ultraman.api.management.swagger.utils;

import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.pojo.enums.Method;
import com.pelrirex.ultraman.api.management.swagger.exception.SwaggerParserException;

import io.swagger.models.HttpMethod;
import io.swagger.v3.oas.models.PathItem;

public class UrlUtils {

    public static String urlCheck(String url) {
        if(null != url && !url.isEmpty()) {
            if(!url.toUpperCase().startsWith("HTTP")) {
                throw new SwaggerParserException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                        "missing protocol, url forget 'HTTP' or 'HTTPS'?");
            }
            return url;
        } else {
            throw new SwaggerParserException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                    "missing url to parser.");
        }
    }

    public static String contractWithPathUrl(String baseUrl,String pathUrl) {
        // A null or "/" base returns the path alone, which avoids a doubled slash; any other base
        // is joined as is, so "/v1" plus "/pets" gives "/v1/pets".
        if(null != baseUrl && !"/".equals(baseUrl)) {
            return baseUrl + pathUrl;
        }
        return pathUrl;
    }

    public static Method toMethodByHttpMethod(HttpMethod httpMethod) {
        // The mapping depends only on the constant name: GET becomes `nameToEnum("GET")`.
        return Method.nameToEnum(httpMethod.name());
    }

    public static Method toMethodByHttpMethod(PathItem.HttpMethod httpMethod) {
        return Method.nameToEnum(httpMethod.name());
    }

}
