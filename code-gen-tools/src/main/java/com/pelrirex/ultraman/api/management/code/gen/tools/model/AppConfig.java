/*
 * Per-application generation settings: app code, latest version, the meta model's coordinates and
 * package, and APIs grouped into lists under string keys.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * The API map starts empty rather than null, so entries can be read or added without a null check.
 */
@Data
public class AppConfig {

    /**
     * 应用code
     */
    private String appCode;

    /**
     * 最新的版本号
     */
    private Long version;

    /**
     * 元模型版本
     */
    private String metaVersion;

    /**
     * 元模型 artifactId
     */
    private String metaArtifactId;

    /**
     * 元模型 groupId
     */
    private String metaGroupId;

    /**
     * 元模型包名
     */
    private String metaPackageEntity;
    /**
     * api列表
     */
    private Map<String, List<ApiInfoDto>> apiInfoDtoMap = new HashMap<>();

}
