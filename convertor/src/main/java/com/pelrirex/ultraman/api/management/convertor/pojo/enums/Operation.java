package com.pelrirex.ultraman.api.management.convertor.pojo.enums;

/**
 * 取值操作: the source holds the result beside the field, under "field$$" + lower-case name.
 */
public enum Operation {
    COUNT,
    SUM,
    MAX,
    MIN,
    AVG
}
