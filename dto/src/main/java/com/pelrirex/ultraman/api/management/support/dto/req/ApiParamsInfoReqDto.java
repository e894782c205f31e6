package com.pelrirex.ultraman.api.management.support.dto.req;

import com.pelrirex.ultraman.api.management.commons.dto.Attribute;
import com.pelrirex.ultraman.api.management.commons.enums.ValueType;
import com.pelrirex.ultraman.api.management.support.dto.ApiPramsInfoDto;
import lombok.Data;

import java.util.List;

/**
 * api paramsInfo
 *
 */
@Data
public class ApiParamsInfoReqDto extends ApiPramsInfoDto {
    /**
     * headers
     */
    private List<Attribute> headers;

    /**
     * bodyType
     */
    private ValueType bodyType;

    /**
     *  metaKey
     */
    private String metaKey;

    /**
     * metaVersion
     */
    private String metaVersion;
}
