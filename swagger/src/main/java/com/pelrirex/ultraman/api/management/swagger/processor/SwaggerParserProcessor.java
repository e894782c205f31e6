/*
 * Turns a request naming a document location, optional header credentials, a template code and a
 * spec version into a preview response. `processing` checks the request and sends `SWAGGER_2` to
 * the Swagger 2 reader and every other version to the OpenAPI 3 reader. Each path turns the auth
 * map into the library's authorization values, checks the URL, reads the document and passes the
 * parsed model with a `SwaggerContext` to `ParserAdaptFactory.execute`. A null request or bad URL
 * fails with the missed-params status, and a location that yields no document fails with the
 * invalid-params status. The class has no fields, so one instance can serve any number of calls.
 */
package com.pelrirex.ultraman.api.management.swagger.processor;

import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.exception.SwaggerParserException;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;
import com.pelrirex.ultraman.api.management.swagger.pojo.enums.SupportVersion;
import com.pelrirex.ultraman.api.management.swagger.pojo.req.SwaggerURI;
import com.pelrirex.ultraman.api.management.swagger.pojo.rsp.SwaggerPreviewRsp;
import com.pelrirex.ultraman.api.management.swagger.utils.UrlUtils;

import io.swagger.models.Swagger;
import io.swagger.models.auth.AuthorizationValue;
import io.swagger.parser.OpenAPIParser;
import io.swagger.parser.SwaggerParser;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwaggerParserProcessor implements ParserProcessor {

    @Override
    public SwaggerPreviewRsp processing(SwaggerURI swaggerURI) {

        if(null == swaggerURI) {
            throw new SwaggerParserException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                    "missing swaggerURI.");
        }
        // `equals` is called on the version, so the request must carry one; any value other than
        // `SWAGGER_2`, such as `SWAGGER_3`, takes the OpenAPI 3 path.
        if(swaggerURI.getSupportVersion().equals(SupportVersion.SWAGGER_2)) {
            return swaggerParser(swaggerURI);
        } else {
            return swaggerParser3(swaggerURI);
        }
    }


    private SwaggerPreviewRsp swaggerParser(SwaggerURI swaggerURI) {
        // A null result means there are no credentials, which selects the plain one-argument read
        // below.
        List<AuthorizationValue> authorizationValues = this.authorizations(swaggerURI.getAuths());
        // Throws before any network read when the url is empty, null or lacks an http prefix.
        String url = UrlUtils.urlCheck(swaggerURI.getUrl());
        Swagger swagger = null;
        if(null != authorizationValues) {
            swagger = new SwaggerParser().read(url, authorizationValues, false);
        } else {
            swagger = new SwaggerParser().read(url);
        }
        // The Swagger 2 reader returns null instead of throwing when nothing usable is read, for
        // example when the server answers 401.
        if(null == swagger) {
            throw new SwaggerParserException(ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getStatus(),
                    "no swagger document read from url : " + url);
        }

        // The same parsed model is passed both as the input to adapt and inside the context, along
        // with the template code and the version tag.
        return ParserAdaptFactory.execute(Swagger.class, swagger,
                new SwaggerContext<>(swaggerURI.getTemplateCode(),
                        SupportVersion.SWAGGER_2, swagger));
    }

    private SwaggerPreviewRsp swaggerParser3(SwaggerURI swaggerURI) {
        List<io.swagger.v3.parser.core.models.AuthorizationValue> authorizationValues
                = this.authorizations3(swaggerURI.getAuths());
        String url = UrlUtils.urlCheck(swaggerURI.getUrl());
        // Unlike the Swagger 2 path, a null auth list goes straight to `readLocation`, with no
        // parse options.
        SwaggerParseResult swaggerParseResult = new OpenAPIParser().readLocation(url, authorizationValues, null);
        // `readLocation` returns a result even when reading fails, so the check is on its model,
        // and the library's messages are added to the error text.
        if(null == swaggerParseResult.getOpenAPI()) {
            throw new SwaggerParserException(ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getStatus(),
                    "no openapi document read from url : " + url + ", messages : " + swaggerParseResult.getMessages());
        }
        return ParserAdaptFactory.execute(OpenAPI.class,swaggerParseResult.getOpenAPI(),
                new SwaggerContext<>(swaggerURI.getTemplateCode(),
                        SupportVersion.SWAGGER_3,swaggerParseResult.getOpenAPI()));
    }

    /**
     * Each entry becomes a header credential; for example, `{"Authorization": "Bearer t"}` gives
     * one value named Authorization with value "Bearer t". The list follows the map's iteration
     * order.
     */
    private List<AuthorizationValue> authorizations(Map<String,String> auths) {
        if(null != auths && !auths.isEmpty()) {
            List<AuthorizationValue> authorizationValues = new ArrayList<>();
            auths.forEach((k, v) -> {
                AuthorizationValue authorizationValue = new AuthorizationValue()
                        .keyName(k)
                        .value(v)
                        .type("header");
                authorizationValues.add(authorizationValue);
            });
            return authorizationValues;
        }
        // Null rather than an empty list, so the caller can tell that no credentials were given.
        return null;
    }

    /**
     * This is the OpenAPI 3 counterpart, which also sets a URL matcher that accepts every URL, so
     * the header is applied to any location the reader requests.
     */
    private List<io.swagger.v3.parser.core.models.AuthorizationValue> authorizations3(
            Map<String,String> auths) {
        if(null != auths && !auths.isEmpty()) {
            List<io.swagger.v3.parser.core.models.AuthorizationValue> authorizationValues = new ArrayList<>();
            auths.forEach((k, v) -> {
                io.swagger.v3.parser.core.models.AuthorizationValue authorizationValue
                        = new io.swagger.v3.parser.core.models.AuthorizationValue()
                        .keyName(k)
                        .value(v)
                        .type("header")
                        .urlMatcher(u -> true);
                authorizationValues.add(authorizationValue);
            });
            return authorizationValues;
        }
        return null;
    }

}
