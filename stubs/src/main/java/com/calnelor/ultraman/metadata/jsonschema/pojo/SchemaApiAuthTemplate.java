package com.calnelor.ultraman.metadata.jsonschema.pojo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the host framework's auth template record (held by MetadataContextHolder), with
 * its env entries.
 */
@Data
public class SchemaApiAuthTemplate {

    private String id;

    private String authTemplateCode;

    private String authTemplateType;

    private String authTemplateName;

    private String authTemplateRemark;

    private String authTemplateContent;

    private List<SchemaApiAuthTemplateEnv> envs = new ArrayList<>();
}
