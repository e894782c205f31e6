package com.pelrirex.ultraman.api.management.swagger.executor.swagger3.constant;

/**
 * 常量定义
 *
 */
public class ConstantDefinition {

    /** json内容类型 */
    public static final String JSON_BODY = "application/json";
}
