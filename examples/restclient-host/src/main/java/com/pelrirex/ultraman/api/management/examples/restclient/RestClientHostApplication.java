package com.pelrirex.ultraman.api.management.examples.restclient;

import com.calnelor.ultraman.metadata.jsonschema.pojo.SchemaApiAuthTemplate;
import com.calnelor.ultraman.transfer.common.context.MetadataContextHolder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelrirex.ultraman.api.management.restclient.config.RestClientConfiguration;

import java.io.InputStream;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;
import org.yaml.snakeyaml.Yaml;

/**
 * A host of the REST client: loads its auth templates (auth-templates.yaml) into
 * MetadataContextHolder and serves /api-management/invoke, header x-auth-template-code naming
 * the template and the active profile its env.
 */
@SpringBootApplication
@Import(RestClientConfiguration.class)
public class RestClientHostApplication {

    public static void main(String[] args) throws Exception {
        try (InputStream in = RestClientHostApplication.class.getResourceAsStream("/auth-templates.yaml")) {
            MetadataContextHolder.setAuthTemplates(new ObjectMapper().convertValue(new Yaml().load(in),
                    new TypeReference<java.util.List<SchemaApiAuthTemplate>>() { }));
        }
        SpringApplication.run(RestClientHostApplication.class, args);
    }
}
