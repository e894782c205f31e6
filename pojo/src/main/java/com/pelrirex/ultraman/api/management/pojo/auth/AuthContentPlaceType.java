/*
 * Maps each auth content source to a fixed numeric code, and looks a constant up again from its
 * code.
 */
package com.pelrirex.ultraman.api.management.pojo.auth;

import java.util.Arrays;

/**
 * 鉴权内容来源
 */
public enum AuthContentPlaceType {
    CLOUD(1,"云"),LOCAl(2,"本地"),CUSTOM(3,"自定义"),META_DATA(4,"元数据");

    private Integer code;
    private String desc;

    AuthContentPlaceType(Integer code,String desc){
        this.code=code;
        this.desc=desc;
    }

    public Integer value() {
        return this.code;
    }


    /**
     * Scans every constant, comparing codes with equals; a null or unmatched code, e.g. from(5),
     * throws RuntimeException.
     */
    public static AuthContentPlaceType from(Integer code) {
        return  Arrays.stream(AuthContentPlaceType.values()).filter(item->item.code.equals(code)).findAny().orElseThrow(() -> new RuntimeException("Not support AuthContentPlaceType! "));
    }

}
