package com.pelrirex.ultraman.api.management.convertor.helper;

import com.googlecode.aviator.AviatorEvaluator;

import java.util.Map;

/**
 * Aviator表达式执行
 */
public class AviatorHelper {

    /**
     * Compiles the expression once, cached under its code, and runs it against the variables.
     */
    public static Object execute(String code, String expression, Map<String, Object> variables) {
        return AviatorEvaluator.compile(code, expression, true).execute(variables);
    }
}
