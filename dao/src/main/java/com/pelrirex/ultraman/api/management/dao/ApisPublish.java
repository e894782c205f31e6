package com.pelrirex.ultraman.api.management.dao;

import java.util.Date;

import lombok.Data;

/**
 * A published copy of an apis row (without discard) in one publish version, without its text
 * columns; ApisPublishWithBLOBs adds them.
 */
@Data
public class ApisPublish {

    private Long id;

    private String templateCode;

    private String applicationId;

    private String apiServiceCode;

    private String apiCode;

    private String apiDesc;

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

    private Date publishTime;

    private String publisher;

    private Integer publishVersion;
}
