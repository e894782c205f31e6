package com.pelrirex.ultraman.api.management.restclient.adapt.enums;

import java.util.stream.Stream;

/**
 * Where a rendered auth parameter is placed in a request. The integer code is compared with each
 * param's location; fromValue takes that code as a string.
 */
public enum LocationCode {

    /**
     * header
     */
    HEADER(0,"header"),
    /**
     * query
     */
    QUERY(1,"query"),
    /**
     * body
     */
    BODY(2, "body");


    private Integer code;

    private String desc;
    LocationCode(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Returns 0 for HEADER, 1 for QUERY and 2 for BODY.
     */
    public Integer value() {
        return code;
    }

    public static LocationCode fromValue(String value) {
        return Stream.of(values()).filter(t->t.value().toString().equals(value)).findFirst().orElseThrow(()->new RuntimeException("授权模版！"));
    }

}
