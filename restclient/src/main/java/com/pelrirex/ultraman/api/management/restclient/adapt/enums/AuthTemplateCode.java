/*
 * Maps each auth template code string to a constant with a description; fromValue finds the
 * constant whose code equals a given string.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.enums;

import java.util.stream.Stream;

public enum  AuthTemplateCode {
    /**
     * 用户中心
     */
    USERCENTER("usercenter", "用户中心"),
    /**
     * 集成平台
     */
    JANUS("janus", "集成平台"),

    BOCP("bocp", "bocp");


    private String code;
    private String desc;
    AuthTemplateCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String value() {
        return code;
    }

    public static AuthTemplateCode fromValue(String value) {
        // Matching is exact and case-sensitive, e.g. "janus" returns JANUS but "Janus" does not; a
        // null or unknown value matches no constant and throws RuntimeException.
        return Stream.of(values()).filter(t->t.value().equals(value)).findFirst().orElseThrow(()->new RuntimeException("授权模版！"));
    }
}
