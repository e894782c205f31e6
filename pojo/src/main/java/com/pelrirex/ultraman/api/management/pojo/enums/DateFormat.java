/*
 * Names date-time pattern strings, exposes each through getValue, and resolves a constant from its
 * name without regard to letter case.
 */
package com.pelrirex.ultraman.api.management.pojo.enums;

public enum DateFormat {
    /**
     * 标准时间格式
     * */
    STANDARD("yyyy-MM-dd HH:mm:ss.SSS"),
    /**
     * 标准时间格式，带时区
     * */
    STANDARD_TIMEZONE("yyyy-MM-dd'T'HH:mm:ss.SSSZ"),

    /**
     * 斜杠时间格式
     * */
    SLASH("yyyy/MM/dd HH:mm:ss.SSS"),


    DATE("yyyy-MM-dd"),

    /**
     * 仅斜杠时间格式
     * */
    DATE_SLASH("yyyy/MM/dd"),

    /**
     * 简单时间格式
     * */
    SIMPLIFY("yyyy-MM-dd HH:mm:ss"),

    /**
     * 斜线简单时间格式
     * */
    SIMPLIFY_SLASH("yyyy/MM/dd HH:mm:ss");


    private String value;
    DateFormat( String value) {
        this.value = value;
    }

    public String getValue(){
        return value;
    }

    /**
     * Compares the name of each constant ignoring case, so "date_slash" resolves to DATE_SLASH;
     * unlike valueOf, null or unmatched input returns null instead of throwing.
     */
    public static DateFormat nameToEnum(String name) {
        if (null != name) {
            for (DateFormat dateFormat : DateFormat.values()) {
                if (dateFormat.name().equalsIgnoreCase(name)) {
                    return dateFormat;
                }
            }
        }
        return null;
    }
}
