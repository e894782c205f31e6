/*
 * Lombok @Data generates the getters, setters, equals, hashCode and toString for these auth
 * template fields.
 */
package com.pelrirex.ultraman.api.management.pojo.auth;

import lombok.Data;

@Data
public class ApisAuthTemplate {

    private Long id;

    private String authTemplateCode;

    private Integer authTemplateType;

    private String authTemplateName;

    private String authTemplateRemark;

    private String sysType;

    private String authTemplateContent;
}
