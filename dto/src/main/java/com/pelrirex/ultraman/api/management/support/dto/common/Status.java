/*
 * Status enum (INITIAL, ENABLE, DISABLE) with a lenient string lookup.
 */
package com.pelrirex.ultraman.api.management.support.dto.common;

public enum Status {
    INITIAL,
    ENABLE,
    DISABLE,
    ;

    /**
     * Case-insensitive match, so "enable" gives ENABLE; null or unmatched text returns null.
     */
    public static Status statusStringToEnum(String status) {
        if (null != status) {
            for (Status st : Status.values()) {
                if (st.name().equalsIgnoreCase(status)) {
                    return st;
                }
            }
        }
        return null;
    }
}
