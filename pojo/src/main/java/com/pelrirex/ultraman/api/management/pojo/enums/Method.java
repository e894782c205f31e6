/*
 * Lists the HTTP request methods and maps a method name to its constant regardless of letter case.
 */
package com.pelrirex.ultraman.api.management.pojo.enums;

public enum Method {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    OPTIONS,
    PATCH,
    TRACE,
    CONNECT;

    /**
     * For example, "Patch" gives PATCH while "FETCH" or null gives null, so callers must handle a
     * null result.
     */
    public static Method nameToEnum(String value) {
        if (null != value) {
            for (Method mt : Method.values()) {
                if (mt.name().equalsIgnoreCase(value)) {
                    return mt;
                }
            }
        }
        return null;
    }
}
