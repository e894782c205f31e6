/*
 * Rule that reads a value from the source path sfCode, optionally with an operation suffix, and
 * writes it to the inherited target path tfCode.
 */
package com.pelrirex.ultraman.api.management.convertor.pojo;

import com.pelrirex.ultraman.api.management.convertor.pojo.enums.FieldType;
import com.pelrirex.ultraman.api.management.convertor.pojo.enums.Operation;

import java.util.StringJoiner;

/**
 * 取值规则
 */
public class DirectRule extends Rule {
    private String sfCode;
    /**
     * When non-null, RuleUtils.found appends "$$" plus the lower-cased constant name to the last
     * source segment.
     */
    private Operation op;

    public DirectRule(String sfCode, Operation op, String targetFieldCode, FieldType type, boolean required) {
        super(targetFieldCode, type, required);
        this.sfCode = sfCode;
        this.op = op;
    }

    public String getSfCode() {
        return sfCode;
    }

    public Operation getOp() {
        return op;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", DirectRule.class.getSimpleName() + "[", "]")
                .add("sfCode='" + sfCode + "'")
                .add("op=" + op)
                .toString();
    }
}
