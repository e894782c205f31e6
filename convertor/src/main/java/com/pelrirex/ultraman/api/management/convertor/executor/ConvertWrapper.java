package com.pelrirex.ultraman.api.management.convertor.executor;

import com.pelrirex.ultraman.api.management.convertor.pojo.Rule;

import java.util.List;
import java.util.Map;

/**
 * 转换封装器
 */
public interface ConvertWrapper {

    /**
     * 按规则将源数据转换为目标数据
     */
    Map<String, Object> wrapped(List<Rule> rules, Map<String, Object> sfVariables);
}
