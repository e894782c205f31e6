/*
 * Copies the value found at a ##-separated source path to the rule's target path; a missing value
 * or failed write passes unless the rule is required.
 */
package com.pelrirex.ultraman.api.management.convertor.plugins;

import com.pelrirex.ultraman.api.management.convertor.pojo.DirectRule;
import com.pelrirex.ultraman.api.management.convertor.utils.RuleUtils;
import com.pelrirex.ultraman.api.management.convertor.utils.ValidateUtils;

import java.util.Map;
import java.util.Optional;

/**
 * 直接映射转换
 */
public class DirectConvertor implements FieldConvertor<DirectRule> {

    @Override
    public boolean convert(Map<String, Object> sfVariables, Map<String, Object> tfVariables, DirectRule rule) {

        // Empty when a path segment is absent or its parent is not a map.
        Optional<Object> v = RuleUtils.found(rule, sfVariables);

        // 校验 + 赋值
        if(v.isPresent() && ValidateUtils.validation(v.get(), rule) && RuleUtils.addTarget(rule, v.get(), tfVariables)) {
            return true;
        }

        // 没找到值 或者 校验失败 或者 赋值失败时,如果规则不是必须规则则放过该检查
        return !rule.isRequired();
    }
}
