/*
 * Fetches and parses a Swagger document from a request's URL, then hands the model to an adapter
 * chosen by its runtime class to produce API details. Header authorization values are built only
 * when the request's map has entries, which picks between the two parser read overloads.
 */
package com.pelrirex.ultraman.api.management.swagger.processor;

import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.exception.SwaggerParserException;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.req.SwaggerURI;
import com.pelrirex.ultraman.api.management.swagger.utils.UrlUtils;

import io.swagger.models.Swagger;
import io.swagger.models.auth.AuthorizationValue;
import io.swagger.parser.SwaggerParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SwaggerParserProcessor implements ParserProcessor {

    @SuppressWarnings("unchecked")
    @Override
    public Collection<ApiDetails> processing(SwaggerURI swaggerURI) {
        if (null == swaggerURI) {
            throw new SwaggerParserException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(), "missing swaggerURI.");
        }
        List<AuthorizationValue> authorizationValues = toAuthorizationValues(swaggerURI.getAuths());
        String url = UrlUtils.urlCheck(swaggerURI.getUrl());
        Swagger swagger = null;
        // A null list means no headers were supplied, so the plain read overload is used.
        if (null != authorizationValues) {
            swagger = new SwaggerParser().read(url, authorizationValues, false);
        } else {
            swagger = new SwaggerParser().read(url);
        }
        // A null parse result becomes an invalid-parameter error naming the checked URL.
        if (null == swagger) {
            throw new SwaggerParserException(ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getStatus(), "no swagger document read from url : " + url);
        }
        // The adapter receives the model both directly and inside a new context; its result is
        // cast to a list without a check.
        return (List<ApiDetails>) ParserAdaptFactory.getAdapt(swagger.getClass()).execute(swagger, new SwaggerContext(swagger));
    }

    private List<AuthorizationValue> toAuthorizationValues(Map<String, String> auths) {
        // Each entry becomes one header value, e.g. Authorization mapped to Bearer x gives keyName
        // Authorization and value Bearer x; a null or empty map yields null.
        if (null != auths && !auths.isEmpty()) {
            List<AuthorizationValue> authorizationValues = new ArrayList<>();
            auths.forEach((k, v) -> {
                AuthorizationValue authorizationValue = new AuthorizationValue()
                        .keyName(k).value(v).type("header");
                authorizationValues.add(authorizationValue);
            });
            return authorizationValues;
        } else {
            return null;
        }
    }
}
