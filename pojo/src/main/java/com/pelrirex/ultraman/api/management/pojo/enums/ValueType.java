package com.pelrirex.ultraman.api.management.pojo.enums;

/**
 * 字段类型, with the Swagger/OpenAPI type name each one is read from.
 */
public enum ValueType {
    ARRAY("array"),
    OBJECT("object"),
    STRING("string"),
    LONG("integer"),
    BOOLEAN("boolean"),
    LOCAL_DATE_TIME(null),
    BIG_DECIMAL("number");

    private String code;

    ValueType(String code) {
        this.code = code;
    }

    /**
     * Maps a Swagger type name ("integer", "number", ...) ignoring case; a missing type is an
     * OBJECT, as in Swagger models without a type; unknown names return null.
     */
    public static ValueType codeToEnum(String code) {
        if (null == code) {
            return OBJECT;
        }
        for (ValueType valueType : ValueType.values()) {
            if (code.equalsIgnoreCase(valueType.code)) {
                return valueType;
            }
        }
        return null;
    }

    /**
     * Matches the constant name ignoring case; null or unknown names return null.
     */
    public static ValueType getInstance(String name) {
        if (null != name) {
            for (ValueType valueType : ValueType.values()) {
                if (valueType.name().equalsIgnoreCase(name)) {
                    return valueType;
                }
            }
        }
        return null;
    }
}
