package com.pelrirex.ultraman.api.management.support.dto;

import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import lombok.Data;

/**
 * api paramsInfo: the fields a request and a response share
 */
@Data
public class ApiPramsInfoDto {
    /**
     * mediaType
     */
    private MediaType mediaType;
}
