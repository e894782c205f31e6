package com.calnelor.ultraman.metadata.jsonschema.pojo;

import lombok.Data;

/**
 * Stand-in for the host framework's env entry of an auth template (SchemaApiAuthTemplate.envs).
 */
@Data
public class SchemaApiAuthTemplateEnv {

    private String envCode;

    private String envVariable;
}
