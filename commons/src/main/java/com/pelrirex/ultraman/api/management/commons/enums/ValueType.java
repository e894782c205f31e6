package com.pelrirex.ultraman.api.management.commons.enums;

/**
 * 字段类型
 */
public enum ValueType {
    /*数组*/
    ARRAY,
    /*对象*/
    OBJECT,
    /*字符串*/
    STRING,
    /*长整型*/
    LONG,
    /*整型*/
    INTEGER,
    /*双精度浮点数*/
    DOUBLE,
    /*单精度浮点数*/
    FLOAT,
    /*布尔*/
    BOOLEAN,
    /*日期时间*/
    LOCAL_DATE_TIME,
    /* BIGDECIMAL*/
    BIG_DECIMAL;
}
