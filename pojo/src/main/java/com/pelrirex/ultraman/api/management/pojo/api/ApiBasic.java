package com.pelrirex.ultraman.api.management.pojo.api;

import com.pelrirex.ultraman.api.management.pojo.enums.Method;
import lombok.Data;

/**
 * The basic fields of an API definition, without its parameters and bodies.
 */
@Data
public class ApiBasic {

    private String id;

    private String templateCode;

    private String applicationId;

    private String serviceCode;

    private String apiCode;

    private String apiDescription;

    private Boolean discard;

    private Integer apiVersion;

    private String url;

    private Integer retries;

    private Method method;

    private Operator creator;

    private Operator updater;
}
