package com.pelrirex.ultraman.api.management.pojo.auth;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * 环境变量
 */
@Getter
@Setter
@Builder
public class EnvVariable {
    /**
     * The builder leaves any unset key or value null.
     */
    private String variableKey;
    private String variableValue;
}
