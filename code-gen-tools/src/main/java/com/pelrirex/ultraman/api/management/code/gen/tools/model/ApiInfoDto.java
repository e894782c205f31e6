/*
 * Describes one API for code generation: name, code, URL, description, HTTP method, content type,
 * request parameters in three comma-separated forms (names, with types, with comments), output
 * type and an operation kind that defaults to "SERVICE". Lombok's @Data supplies the accessors.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.model;

import lombok.Data;

@Data
public class ApiInfoDto {
    /**
     * api 名称
     */
    private String apiName;

    /**
     * api code
     */
    private String apiCode;
    /**
     * api 路径
     */
    private String url;

    /**
     * api 说明
     */
    private String apiDesc;

    /**
     * 请求方式
     */
    private String method;

    /**
     * 参数类型（参数名称、参数类型与后端字段一致，即应用的后端参数）
     */
    private String consumes;

    /**
     * 请求入参，逗号分割
     */
    private String reqParams;

    /**
     * 请求入参，逗号分割(包含类型)
     */
    private String reqParamsWithType;

    /**
     * 请求入参+参数注释，逗号分割
     */
    private String reqParamsWithAnnotation;

    /**
     * 出参类型
     */
    private String outPutType;

    /**
     * 是否动作函数
     */
    private String operationType = "SERVICE";
}
