package com.pelrirex.ultraman.api.management.pojo.auth;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 环境变量
 * Outside this package, build instances through the builder. The constructor is package-private.
 */
@Builder
@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class EnvVariable   {
    /**
     * The builder leaves any unset key or value null.
     */
    private String variableKey;
    private String variableValue;
}
