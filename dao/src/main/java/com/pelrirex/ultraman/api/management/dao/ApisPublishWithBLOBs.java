package com.pelrirex.ultraman.api.management.dao;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The JSON text columns of apis_publish, filled by copying an ApisWithBLOBs by property.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ApisPublishWithBLOBs extends ApisPublish {

    private String requestPathVariables;

    private String requestParameters;

    private String requestHeaders;

    private String requestBody;

    private String responseHeaders;

    private String responseBody;
}
