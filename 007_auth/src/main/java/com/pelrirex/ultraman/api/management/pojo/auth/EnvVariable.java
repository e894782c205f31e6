package com.pelrirex.ultraman.api.management.pojo.auth;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Outside this package, build instances through the builder. The constructor is package-private.
 */
@Builder
@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class EnvVariable   {
    private String variableKey;
    private String variableValue;
}
