/*
 * Groups what an API write needs into one Lombok bean: which operation to run, the API's base
 * info, and the parameter definitions of its request and of its response.
 */
package com.pelrirex.ultraman.api.management.support.dto.req;

import com.pelrirex.ultraman.api.management.support.dto.common.Operation;
import lombok.Data;

@Data
public class CreateUpdateApiReqDto {
    /**
     * operation: CREATE, UPDATE or UPGRADE
     */
    private Operation operation;

    /**
     * apiBaseInfo
     */
    private ApiBaseInfoReqDto apiBaseInfo;

    /**
     * request
     */
    private ApiParamsInfoReqDto request;

    /**
     * response
     */
    private ApiParamsInfoReqDto response;
}
