package com.calnelor.ultramanapi.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * The request or the response part of an API, found by its resource key. Headers are JSON text;
 * the body is the metadata object named by metaKey and metaVersion.
 */
@Data
@TableName("api_params_info")
public class ApiParamsInfo {

    @TableId(type = IdType.AUTO)
    private Long id;

    private String resourceKey;

    private String headers;

    private String mediaType;

    private String bodyType;

    private String metaKey;

    private String metaVersion;
}
