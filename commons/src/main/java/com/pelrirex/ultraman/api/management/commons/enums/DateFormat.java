/*
 * Maps each constant to a date-time pattern string, read through getValue, and finds a constant by
 * its name, ignoring case.
 */
package com.pelrirex.ultraman.api.management.commons.enums;

public enum DateFormat {

    /**
     * 标准格式化模板
     */
    STANDARD("yyyy-MM-dd HH:mm:ss.SSS"),

    /**
     * In this pattern Z writes a numeric offset such as +0800, not the letter Z.
     */
    STANDARD_TIMEZONE("yyyy-MM-dd'T'HH:mm:ss.SSSZ"),

    SLASH("yyyy/MM/dd HH:mm:ss.SSS"),

    DATE("yyyy-MM-dd"),

    DATE_SLASH("yyyy/MM/dd"),

    SIMPLIFY("yyyy-MM-dd HH:mm:ss"),

    SIMPLIFY_SLASH("yyyy/MM/dd HH:mm:ss"),




    ;


    DateFormat(String value) {
        this.value = value;
    }

    private String value;

    public String getValue() {
        return value;
    }

    /**
     * Compares against constant names, not patterns, so "date" returns DATE; null or an unknown
     * name gives null.
     */
    public static DateFormat nameToEnum(String name) {
        if (null != name) {
            for (DateFormat df : DateFormat.values()) {
                if (df.name().equalsIgnoreCase(name)) {
                    return df;
                }
            }
        }
        return null;
    }

}
