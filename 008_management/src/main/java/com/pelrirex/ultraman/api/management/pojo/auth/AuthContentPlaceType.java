package com.pelrirex.ultraman.api.management.pojo.auth;

import java.util.Arrays;

/**
 * 鉴权数据内容存放位置
 */
public enum AuthContentPlaceType {
    CLOUD(1, "云"),
    LOCAl(2, "本地");
    private Integer code;
    private String desc;

    AuthContentPlaceType(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer value() {
        return code;
    }

    /**
     * Matches by code with equals, so a null code finds nothing and throws the same
     * RuntimeException as an unknown code.
     */
    public static AuthContentPlaceType from(Integer code) {
        return Arrays.stream(AuthContentPlaceType.values()).filter(item -> item.code.equals(code)).findAny().orElseThrow(() -> new RuntimeException("Not support AuthContentPlaceType! "));
    }
}
