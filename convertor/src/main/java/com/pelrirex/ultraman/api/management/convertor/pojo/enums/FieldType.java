/*
 * Value types a rule can declare for its target field.
 */
package com.pelrirex.ultraman.api.management.convertor.pojo.enums;

/**
 * 字段类型
 */
public enum  FieldType {
    OBJECT,
    STRING,
    LONG,
    BOOLEAN,
    LOCAL_DATE_TIME,
    DATE_TIME,
    BIG_DECIMAL,
    ENUM,
    MAP,
    UNKNOWN
}
