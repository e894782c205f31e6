/*
 * Response DTO adding to the shared API base info the API type, HTTP method and status as plain
 * strings, plus parameter and path-variable attribute lists and request and response keys.
 */
package com.pelrirex.ultraman.api.management.support.dto.rsp;

import com.pelrirex.ultraman.api.management.commons.dto.Attribute;
import com.pelrirex.ultraman.api.management.support.dto.ApiBaseInfoDto;
import lombok.Data;

import java.util.List;

@Data
public class ApiBaseInfoRspDto extends ApiBaseInfoDto {
     /**
     * apiType
     */
    private String apiType;

    /**
     * method
     */
    private String method;

    /**
     * status
     */
    private String status;

    /**
     * parameters
     */
    private List<Attribute> parameters;

    /**
     * path variables
     */
    private List<Attribute> pathVariables;

    /**
     * request
     */
    private String requestKey;

    /**
     * response
     */
    private String responseKey;

}
