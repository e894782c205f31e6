/*
 * Parameter locations. nameToIn uppercases a name and matches it against constant names, so
 * "formData" gives FORMDATA, unmatched names give UNKNOWN, and null throws.
 */
package com.pelrirex.ultraman.api.management.swagger.pojo.enums;

public enum In {

    HEADER,
    PATH,
    QUERY,
    BODY,
    FORMDATA,
    UNKNOWN;

    public static In nameToIn(String name) {
        String upperName = name.toUpperCase();
        for (In in : In.values()) {
            if (upperName.equals(in.name())) {
                return in;
            }
        }
        return UNKNOWN;
    }


}
