/*
 * Result of a create or update: the API's unique resource key and its current version.
 */
package com.pelrirex.ultraman.api.management.support.dto.rsp;

import lombok.Data;

@Data
public class CreateUpdateApiRspDto {

    /**
     * api唯一标识key
     */
    private String resourceKey;

    /**
     * api当前版本
     */
    private Long apiVersion;

    public CreateUpdateApiRspDto(String resourceKey, Long apiVersion) {
        this.resourceKey = resourceKey;
        this.apiVersion = apiVersion;
    }
}
