/*
 * Lookup of an auth template for an AuthTemplate request; AgentTemplateManager uses any such
 * Spring bean for CUSTOM places.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template.provider;

import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;
import com.pelrirex.ultraman.api.management.restclient.dto.AuthTemplate;

import java.util.Optional;

public interface IAgentTemplateProvider {

    Optional<AuthTemplateVo> getAgentTemplate(AuthTemplate authTemplate);

}
