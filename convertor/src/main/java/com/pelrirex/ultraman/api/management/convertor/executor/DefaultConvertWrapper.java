/*
 * Converts a source variable map into a new target map by passing each rule, in list order, to the
 * convertor RuleConvertorFactory returns for its runtime class, all convertors writing into one
 * shared result map.
 */
package com.pelrirex.ultraman.api.management.convertor.executor;

import com.pelrirex.ultraman.api.management.convertor.exception.ConvertorException;
import com.pelrirex.ultraman.api.management.convertor.factory.RuleConvertorFactory;
import com.pelrirex.ultraman.api.management.convertor.plugins.FieldConvertor;
import com.pelrirex.ultraman.api.management.convertor.pojo.Rule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认转换封装器
 */
public class DefaultConvertWrapper implements ConvertWrapper {

    /**
     * 根据转换器对字段进行转换封装
     */
    @Override
    public Map<String, Object> wrapped(List<Rule> rules, Map<String, Object> sfVariables) {
        Map<String, Object> resultMap = new HashMap<>();

        for (Rule rule : rules) {
            // A null lookup means no convertor handles this rule subclass, so conversion stops
            // with ConvertorException.
            FieldConvertor fieldConvertor = RuleConvertorFactory.getPlugin(rule.getClass());
            if (null == fieldConvertor) {
                throw new ConvertorException(String.format("un-support rule class [%s].", rule.getClass().getSimpleName()));
            }
            // A false return means a required rule was not met; the exception means the partial
            // result map is never returned.
            if (!fieldConvertor.convert(sfVariables, resultMap, rule)) {
                throw new ConvertorException(String.format("use convertor [%s] to convert tfCode [%s] failed, details [%s]",
                        fieldConvertor.getClass().getSimpleName(), rule.getTfCode(), rule.toString()));
            }
        }

        return resultMap;
    }
}
