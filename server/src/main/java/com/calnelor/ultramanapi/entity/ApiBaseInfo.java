package com.calnelor.ultramanapi.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * One version of an API: rows of one resource key differ by api_version. Enums are stored by name
 * and parameter lists as JSON text; the request and response parts are api_params_info rows,
 * linked by their resource keys.
 */
@Data
@TableName("api_base_info")
public class ApiBaseInfo {

    @TableId(type = IdType.AUTO)
    private Long id;

    private String applicationId;

    private String applicationName;

    private String apiCode;

    private String apiName;

    private String apiType;

    private String resourceKey;

    private Long apiVersion;

    private String url;

    private String method;

    private Boolean idempotent;

    private String status;

    private String parameters;

    private String pathVariables;

    private String requestKey;

    private String responseKey;
}
