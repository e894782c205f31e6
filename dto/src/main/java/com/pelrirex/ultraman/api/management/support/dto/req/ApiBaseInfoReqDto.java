package com.pelrirex.ultraman.api.management.support.dto.req;

import com.pelrirex.ultraman.api.management.commons.dto.Attribute;
import com.pelrirex.ultraman.api.management.support.dto.ApiBaseInfoDto;
import com.pelrirex.ultraman.api.management.support.dto.common.ApiType;
import com.pelrirex.ultraman.api.management.support.dto.common.Method;
import com.pelrirex.ultraman.api.management.support.dto.common.Status;
import lombok.Data;

import java.util.List;

/**
 * api baseInfo
 *
 */
@Data
public class ApiBaseInfoReqDto extends ApiBaseInfoDto {
    /**
     * apiType
     */
    private ApiType apiType;

    /**
     * method
     */
    private Method method;

    /**
     * status
     */
    private Status status;

    /**
     * parameters
     */
    private List<Attribute> parameters;

    /**
     * path variables
     */
    private List<Attribute> pathVariables;
}
