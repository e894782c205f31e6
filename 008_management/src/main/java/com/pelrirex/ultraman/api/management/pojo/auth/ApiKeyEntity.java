package com.pelrirex.ultraman.api.management.pojo.auth;

import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * Equality and hash code cover all six fields, including both lists.
 */
@Data
@Builder
public class ApiKeyEntity {
    List<ApiKey> headers;

    List<ApiKey> params;

    private String authUrl;

    private String client;

    private String secret;

    private String apiHost;
}
