/*
 * Describes one side of a queried API, request or response: the media type comes from
 * ApiPramsInfoDto, and this bean adds the headers and the body objects keyed by name.
 */
package com.pelrirex.ultraman.api.management.support.dto.rsp;

import com.pelrirex.ultraman.api.management.commons.dto.Attribute;
import com.pelrirex.ultraman.api.management.commons.dto.FullyObject;
import com.pelrirex.ultraman.api.management.support.dto.ApiPramsInfoDto;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class ApiParamsInfoRspDto extends ApiPramsInfoDto {
    /**
     * headers
     */
    private List<Attribute> headers;

    /**
     * body: the metadata objects of metaKey/metaVersion, by key
     */
    private Map<String, FullyObject> body;
}
