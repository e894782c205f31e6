package com.pelrirex.ultraman.api.management.pojo.auth;

import com.pelrirex.ultraman.api.management.pojo.enums.ApiKeyType;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * API key类型的认证信息：
 * 可作为Http header，也可作为Http get parameters
 */
@Getter
@Setter
@Builder
public class ApiKey {
    /**
     * There is no no-argument constructor; the builder leaves unset fields null.
     */
    private String key;
    private String value;
    private ApiKeyType type;
    /**
     * Where the key goes on the request: a LocationCode value (header, query or body).
     */
    private Integer location;
}
