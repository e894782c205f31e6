package com.pelrirex.ultraman.api.management.support.dto;

import lombok.Data;

/**
 * api baseInfo: the fields a request and a response share
 */
@Data
public class ApiBaseInfoDto {
    /**
     * applicationId
     */
    private String applicationId;

    /**
     * applicationName
     */
    private String applicationName;

    /**
     * apiCode
     */
    private String apiCode;

    /**
     * apiName
     */
    private String apiName;

    /**
     * api唯一标识key
     */
    private String resourceKey;

    /**
     * api版本
     */
    private Long apiVersion;

    /**
     * url
     */
    private String url;

    /**
     * idempotent
     */
    private Boolean idempotent;
}
