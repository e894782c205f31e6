/*
 * Enumerates two API key kinds, each carrying a fixed integer code and a text description.
 */
package com.pelrirex.ultraman.api.management.pojo.enums;

public enum ApiKeyType {
    NORMAL(1, "普通key，附带环境变量"),
    EXPRESSION(2, "动态脚本");
    private Integer code;
    private String desc;
    ApiKeyType(Integer type, String desc) {
        this.code = type;
        this.desc = desc;
    }
}
