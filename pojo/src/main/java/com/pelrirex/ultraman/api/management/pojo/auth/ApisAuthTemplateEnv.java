/*
 * Lombok-generated holder pairing an auth template id with an environment code and variable.
 */
package com.pelrirex.ultraman.api.management.pojo.auth;

import lombok.Data;

@Data
public class ApisAuthTemplateEnv {

    private Long id;

    private Long authTemplateId;

    private String envCode;

    private String envVariable;
}
