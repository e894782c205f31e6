/*
 * Rule whose value is computed from an expression over the source variables instead of being read
 * from a path.
 */
package com.pelrirex.ultraman.api.management.convertor.pojo;

import com.pelrirex.ultraman.api.management.convertor.pojo.enums.FieldType;

import java.util.StringJoiner;

/**
 * 表达式规则
 */
public class ExpressionRule extends Rule {
    private String expression;
    private String code;

    /**
     * A null tfCode makes ExpressionConvertor merge a Map result straight into the target map
     * rather than writing one field.
     */
    public ExpressionRule(String expression, String code, String tfCode, FieldType type, boolean required) {
        super(tfCode, type, required);
        this.expression = expression;
        // ExpressionConvertor passes code to AviatorHelper.execute ahead of the expression.
        this.code = code;
    }

    public String getExpression() {
        return expression;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", ExpressionRule.class.getSimpleName() + "[", "]")
                .add("expression='" + expression + "'")
                .add("code='" + code + "'")
                .toString();
    }
}
