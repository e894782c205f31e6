package com.pelrirex.ultraman.api.management.restclient.dto;

import com.pelrirex.ultraman.api.management.pojo.auth.AuthContentPlaceType;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateType;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 请求所用的授权模版：环境、模版code、模版类型、模版来源。
 * Equality covers all four fields, so it serves as a cache key.
 */
@Data
@AllArgsConstructor
public class AuthTemplate {

    private String env;

    private String code;

    private AuthTemplateType type;

    private AuthContentPlaceType place;
}
