package com.pelrirex.ultraman.api.management.pojo.auth;

import java.util.Arrays;

public enum  AuthTemplateType {
    API_KEY_AUTH(1, "API key template"),
    BASIC_AUTH(2, "Http basic auth"),
    OAUTH2_AUTH(3, "Oauth2 auth"),
    JWT_AUTH(4, "JWT auth");
    private Integer code;
    private String desc;

    AuthTemplateType(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer value() {
        return code;
    }


    /**
     * Looks up by numeric code, 1 to 4. Null or any other code throws RuntimeException rather than
     * returning null.
     */
    public static AuthTemplateType from(Integer code) {
        return Arrays.stream(AuthTemplateType.values()).filter(item -> item.code.equals(code)).findAny().orElseThrow(() -> new RuntimeException("Not support AuthTemplateType! "));
    }
}
