/*
 * Validation hook that returns true for every value and rule.
 */
package com.pelrirex.ultraman.api.management.convertor.utils;

import com.pelrirex.ultraman.api.management.convertor.pojo.Rule;

/**
 * 校验工具类
 */
public class ValidateUtils {

    public static boolean validation(Object v, Rule rule){
        // 目前不做校验,直接通过
        return true;
    }
}
