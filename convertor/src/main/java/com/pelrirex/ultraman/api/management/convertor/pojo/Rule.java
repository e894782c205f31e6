/*
 * Holds what every conversion rule shares: a ##-separated target path, a field type, and whether
 * failing to produce a value fails the conversion.
 */
package com.pelrirex.ultraman.api.management.convertor.pojo;

import com.pelrirex.ultraman.api.management.convertor.pojo.enums.FieldType;

/**
 * 规则类
 */
public abstract class Rule {
    /**
     * 映射字段-每一个节点之间使用##连接
     */
    private String tfCode;
    /**
     * 字段类型
     */
    private FieldType type;
    /**
     * 必须
     */
    private boolean required;
    /**
     * 是否数组
     */
    private boolean array;

    public Rule(String tfCode, FieldType type, boolean required) {
        this.tfCode = tfCode;
        this.type = type;
        this.required = required;
    }

    public String getTfCode() {
        return tfCode;
    }

    public FieldType getType() {
        return type;
    }

    /**
     * Convertors return the negation of this when a rule yields nothing, so false lets the rule be
     * skipped.
     */
    public boolean isRequired() {
        return required;
    }
}
