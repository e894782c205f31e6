package com.pelrirex.ultraman.api.management.pojo.enums;

public enum MediaType {
    JSON("application/json"),
    FORM("application/x-www-form-urlencoded"),
    FORM_DATA("multipart/form-data"),
    XML("application/xml"),
    TEXT("text/plain"),
    OCTET_STREAM("application/octet-stream");

    private String value;

    MediaType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the content type, ignoring case and any parameters after ';' (so
     * "application/json;charset=UTF-8" gives JSON); null or unknown types return null.
     */
    public static MediaType valueToEnum(String value) {
        if (null != value) {
            String type = value.split(";")[0].trim();
            for (MediaType mediaType : MediaType.values()) {
                if (mediaType.value.equalsIgnoreCase(type)) {
                    return mediaType;
                }
            }
        }
        return null;
    }

    /**
     * Matches the constant name ignoring case; null or unknown names return null.
     */
    public static MediaType nameToEnum(String name) {
        if (null != name) {
            for (MediaType mediaType : MediaType.values()) {
                if (mediaType.name().equalsIgnoreCase(name)) {
                    return mediaType;
                }
            }
        }
        return null;
    }
}
