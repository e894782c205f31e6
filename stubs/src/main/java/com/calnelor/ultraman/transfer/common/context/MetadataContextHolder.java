package com.calnelor.ultraman.transfer.common.context;

import com.calnelor.ultraman.metadata.jsonschema.pojo.SchemaApiAuthTemplate;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Stand-in for the host framework's MetadataContextHolder: holds the auth templates the host
 * application gives it, for the REST client (MetadataAgentTemplateProvider) to read.
 */
public class MetadataContextHolder {

    private static volatile ImmutableList<SchemaApiAuthTemplate> authTemplates = ImmutableList.of();

    public static ImmutableList<SchemaApiAuthTemplate> getAuthTemplates() {
        return authTemplates;
    }

    public static void setAuthTemplates(List<SchemaApiAuthTemplate> templates) {
        authTemplates = ImmutableList.copyOf(templates);
    }
}
