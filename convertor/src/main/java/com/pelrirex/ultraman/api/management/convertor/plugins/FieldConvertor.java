package com.pelrirex.ultraman.api.management.convertor.plugins;

import com.pelrirex.ultraman.api.management.convertor.pojo.Rule;

import java.util.Map;

/**
 * 字段转换器
 */
public interface FieldConvertor<T extends Rule> {

    /**
     * 按规则从sfVariables取值写入tfVariables; false表示必须规则转换失败
     */
    boolean convert(Map<String, Object> sfVariables, Map<String, Object> tfVariables, T rule);
}
