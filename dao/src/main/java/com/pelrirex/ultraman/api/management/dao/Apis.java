/*
 * Row object for the apis table; Lombok @Data gives every column a getter, a setter, equals and
 * toString. discard marks a retired API that queries can filter out, and apiVersion is the counter
 * the mapper test uses for optimistic updates.
 */
package com.pelrirex.ultraman.api.management.dao;

import java.util.Date;

import lombok.Data;

/**
 * A row of apis without its text columns; ApisWithBLOBs adds them.
 */
@Data
public class Apis {

    private Long id;

    private String templateCode;

    private String applicationId;

    private String apiServiceCode;

    private String apiCode;

    private String apiDesc;

    private Boolean discard;

    private Integer apiVersion;

    private String url;

    private Integer retries;

    private String method;

    private String requestMediaType;

    private Boolean requestArrayBody;

    private String requestDateFormat;

    private String responseMediaType;

    private Boolean responseArrayBody;

    private String responseDateFormat;

    private Date createTime;

    private String createUserName;

    private Date updateTime;

    private String updateUserName;
}
