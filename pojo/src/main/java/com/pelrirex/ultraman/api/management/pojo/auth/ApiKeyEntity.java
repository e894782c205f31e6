package com.pelrirex.ultraman.api.management.pojo.auth;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * The all-args constructor is package-private, so outside this package instances come only from
 * the builder.
 * Equality and hash code cover every field, including the lists.
 * The token templates read requestMethod, contentType, requestParamList and tokenRuleList; the JWT
 * templates read headers, params, client and secret.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ApiKeyEntity {


    private Integer requestMethod;


    private Integer contentType;


    private String authUrl;


    List<ApiKey> requestParamList;


    private String apiHost;


    List<ApiKey> tokenRuleList;

    List<ApiKey> headers;

    List<ApiKey> params;

    private String client;

    private String secret;
}
