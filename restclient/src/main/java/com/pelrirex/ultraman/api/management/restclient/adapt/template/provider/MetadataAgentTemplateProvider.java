/*
 * Builds an AuthTemplateVo from the auth templates held by MetadataContextHolder. It picks the
 * first template whose code equals the requested code and copies that template's fields and
 * environments into the VO types. An empty Optional means that no template matched.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template.provider;

import com.google.common.collect.ImmutableList;
import com.calnelor.ultraman.metadata.jsonschema.pojo.SchemaApiAuthTemplate;
import com.calnelor.ultraman.transfer.common.context.MetadataContextHolder;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplate;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;
import com.pelrirex.ultraman.api.management.restclient.dto.AuthTemplate;

import java.util.ArrayList;
import java.util.Optional;

public class MetadataAgentTemplateProvider {

    public Optional<AuthTemplateVo> getAgentTemplate(AuthTemplate authTemplate) {
        ImmutableList<SchemaApiAuthTemplate> allAuthTemplates =
                MetadataContextHolder.getAuthTemplates();

        // Only the code is compared, so the request's env plays no part in the choice. Each stored
        // template needs a non-null code, because equals is called on it.
        SchemaApiAuthTemplate schemaApiAuthTemplate =
                allAuthTemplates.stream().filter(authTemplate1 -> authTemplate1.getAuthTemplateCode().equals(authTemplate.getCode()))
                        .findFirst().orElse(null);

        if (schemaApiAuthTemplate == null) {
            return Optional.empty();
        }

        // The template object is set before its fields, since each setter below reaches it through
        // getTemplate.
        AuthTemplateVo authTemplateVo = new AuthTemplateVo();
        authTemplateVo.setTemplate(new ApisAuthTemplate());
        authTemplateVo.getTemplate().setId(Long.valueOf(schemaApiAuthTemplate.getId()));
        authTemplateVo.getTemplate().setAuthTemplateCode(schemaApiAuthTemplate.getAuthTemplateCode());
        authTemplateVo.getTemplate().setAuthTemplateType(Integer.valueOf(schemaApiAuthTemplate.getAuthTemplateType()));
        authTemplateVo.getTemplate().setAuthTemplateName(schemaApiAuthTemplate.getAuthTemplateName());
        authTemplateVo.getTemplate().setAuthTemplateRemark(schemaApiAuthTemplate.getAuthTemplateRemark());
        authTemplateVo.getTemplate().setAuthTemplateContent(schemaApiAuthTemplate.getAuthTemplateContent());
        // The list is created before the loop adds to it. A template with two envs yields two
        // ApisAuthTemplateEnv entries, and both carry the parent template's id.
        authTemplateVo.setEnvs(new ArrayList<>());
        schemaApiAuthTemplate.getEnvs().forEach(schemaApiAuthTemplateEnv -> {
            ApisAuthTemplateEnv apisAuthTemplateEnv = new ApisAuthTemplateEnv();
            apisAuthTemplateEnv.setAuthTemplateId(Long.valueOf(schemaApiAuthTemplate.getId()));
            apisAuthTemplateEnv.setEnvCode(schemaApiAuthTemplateEnv.getEnvCode());
            apisAuthTemplateEnv.setEnvVariable(schemaApiAuthTemplateEnv.getEnvVariable());

            authTemplateVo.getEnvs().add(apisAuthTemplateEnv);
        });

        return Optional.of(authTemplateVo);
    }

}
