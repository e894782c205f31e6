/*
 * Returns a queried API in three parts: its base info and the parameter definitions of its request
 * and of its response.
 */
package com.pelrirex.ultraman.api.management.support.dto.rsp;

import lombok.Data;

@Data
public class QueryApiRspDto {
    /**
     * apiBaseInfo
     */
    private ApiBaseInfoRspDto apiBaseInfo;

    /**
     * request
     */
    private ApiParamsInfoRspDto request;

    /**
     * response
     */
    private ApiParamsInfoRspDto response;
}
