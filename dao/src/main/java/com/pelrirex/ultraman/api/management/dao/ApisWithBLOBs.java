package com.pelrirex.ultraman.api.management.dao;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The JSON text columns of apis. Names and types match ApisPublishWithBLOBs, which is copied from
 * this by property.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ApisWithBLOBs extends Apis {

    private String requestPathVariables;

    private String requestParameters;

    private String requestHeaders;

    private String requestBody;

    private String responseHeaders;

    private String responseBody;
}
