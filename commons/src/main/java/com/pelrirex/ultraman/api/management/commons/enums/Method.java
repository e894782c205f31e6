/*
 * Lists the HTTP request methods and finds a constant from its name, ignoring case.
 */
package com.pelrirex.ultraman.api.management.commons.enums;

public enum Method {

    GET,

    POST,

    PUT,

    DELETE,

    HEAD,

    OPTIONS,

    PATCH,

    TRACE,

    CONNECT,;


    /**
     * "get" returns GET; null or an unmatched name returns null, so callers must check.
     */
    public static Method nameToEnum(String value){
        if (null != value){
            for (Method mt : Method.values()) {
                if (mt.name().equalsIgnoreCase(value)) {
                    return mt;
                }
            }
        }
        return null;
    }



}
