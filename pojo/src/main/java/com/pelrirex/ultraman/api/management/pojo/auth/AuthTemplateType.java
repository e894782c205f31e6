/*
 * Lists the authentication template kinds, each with an integer code and a description, and maps
 * stored codes back to constants.
 */
package com.pelrirex.ultraman.api.management.pojo.auth;

import java.util.Arrays;

public enum AuthTemplateType {
    //0-无，1-API key,2-http basic，3-oauth2，4-token基础认证，5-http摘要，6-JWT

    NO_AUTH(0,"No auth"),API_KEY_AUTH(1,"API key auth"),BASIC_AUTH(2,"Http basic auth"),OAUTH2_AUTH(3,"Oauth2 auth"),TOKEN_AUTH(4,"Token auth"),DIGEST_AUTH(5,"Digest auth"),
    JWT_AUTH(6, "JWT auth");

    private Integer code;
    private String desc;

    AuthTemplateType(Integer code,String desc){
        this.code=code;
        this.desc=desc;
    }

    public Integer value() {
        return this.code;
    }


    /**
     * Scans every constant for an equal code. An unknown code, or null, throws RuntimeException.
     * For example, from(6) returns JWT_AUTH.
     */
    public static AuthTemplateType from(Integer code) {
        return  Arrays.stream(AuthTemplateType.values()).filter(item->item.code.equals(code)).findAny().orElseThrow(() -> new RuntimeException("Not support AuthTemplateType! "));
    }

}
