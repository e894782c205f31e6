/*
 * Maps each rule class to one shared convertor instance. The map is filled once when the class
 * loads and is only read afterwards.
 */
package com.pelrirex.ultraman.api.management.convertor.factory;

import com.pelrirex.ultraman.api.management.convertor.plugins.DirectConvertor;
import com.pelrirex.ultraman.api.management.convertor.plugins.ExpressionConvertor;
import com.pelrirex.ultraman.api.management.convertor.plugins.FieldConvertor;
import com.pelrirex.ultraman.api.management.convertor.pojo.DirectRule;
import com.pelrirex.ultraman.api.management.convertor.pojo.ExpressionRule;
import com.pelrirex.ultraman.api.management.convertor.pojo.Rule;

import java.util.HashMap;
import java.util.Map;

/**
 * 规则转换器工厂: 规则类 → 转换器
 */
public class RuleConvertorFactory {

    /**
     * Keyed by exact class: looking up a subclass of DirectRule or ExpressionRule finds nothing,
     * because HashMap.get compares Class objects with equals.
     */
    private static final Map<Class<? extends Rule>, FieldConvertor> PLUGINS = new HashMap<>();

    static {
        PLUGINS.put(DirectRule.class, new DirectConvertor());
        PLUGINS.put(ExpressionRule.class, new ExpressionConvertor());
    }

    /**
     * null when no convertor is registered for the class.
     */
    public static FieldConvertor getPlugin(Class<? extends Rule> ruleClass) {
        // A caller must check for null before using the result.
        return PLUGINS.get(ruleClass);
    }
}
