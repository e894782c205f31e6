/*
 * Evaluates a rule's expression against the source variables through AviatorHelper and stores the
 * result: under the rule's target path when tfCode is set, otherwise by merging a Map result into
 * the target map. A null result, a non-map result without a target path, or a failed write passes
 * only for non-required rules.
 */
package com.pelrirex.ultraman.api.management.convertor.plugins;

import com.pelrirex.ultraman.api.management.convertor.exception.ConvertorException;
import com.pelrirex.ultraman.api.management.convertor.helper.AviatorHelper;
import com.pelrirex.ultraman.api.management.convertor.pojo.ExpressionRule;
import com.pelrirex.ultraman.api.management.convertor.utils.RuleUtils;
import com.pelrirex.ultraman.api.management.convertor.utils.ValidateUtils;

import java.util.Map;

/**
 * 表达式转换
 */
public class ExpressionConvertor implements FieldConvertor<ExpressionRule> {

    @Override
    public boolean convert(Map<String, Object> sfVariables, Map<String, Object> tfVariables, ExpressionRule rule) {

        Object result = null;
        // 1 计算
        try {
            result = AviatorHelper.execute(rule.getCode(), rule.getExpression(), sfVariables);
        } catch (Exception e) {
            // Evaluation errors are rethrown even for non-required rules, so they stop the whole
            // conversion.
            throw new ConvertorException(String.format("execute expression error, rule [%s], message : [%s]", rule.toString(), e.getMessage()));
        }

        // 2 校验 + 赋值
        if (null != result) {
            // 如果目标映射是指定字段,就将结果映射到指定字段上
            if (null != rule.getTfCode()){
                if(ValidateUtils.validation(result, rule) && RuleUtils.addTarget(rule, result, tfVariables)){
                    return true;
                }
            } else {// 将结果直接合并至tfVariables上
                if (result instanceof Map) {
                    // Merged keys overwrite same-named keys that earlier rules wrote.
                    tfVariables.putAll((Map<? extends String, ?>) result);
                    return true;
                }
            }
        }

        // 结果为空,或者校验失败,或者赋值不符时,如果规则不是必须规则则放行
        return !rule.isRequired();
    }
}
