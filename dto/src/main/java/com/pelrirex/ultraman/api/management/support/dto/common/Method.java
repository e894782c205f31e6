/*
 * Enumerates the nine HTTP request methods and resolves a method name to its constant.
 */
package com.pelrirex.ultraman.api.management.support.dto.common;

public enum Method {
    GET, POST, PUT, DELETE, HEAD, OPTIONS, PATCH, TRACE, CONNECT;

    /**
     * Compares case-insensitively, so "post" gives POST; null or an unknown name returns null
     * instead of throwing.
     */
    public static Method valueToEnum(String value) {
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
