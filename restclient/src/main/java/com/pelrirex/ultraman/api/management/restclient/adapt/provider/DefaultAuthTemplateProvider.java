/*
 * Selects and runs one IAuthTemplate from a fixed list, chosen by the AuthTemplate on the agent
 * client. AbstractCall calls evaluate before it builds the request, so the chosen template can
 * change the client first.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.provider;

import com.pelrirex.ultraman.api.management.restclient.adapt.template.IAuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.dto.AuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.exception.AuthTemplateInvalidException;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Picks the template implementation for the client's template type: the one whose code equals
 * the template code, else the one of that type without a code.
 */
public class DefaultAuthTemplateProvider implements AuthTemplateProvider {

    /**
     * List order matters: when several implementations share a type and code, the first one is
     * used.
     */
    private final List<IAuthTemplate> authTemplates;

    public DefaultAuthTemplateProvider(List<IAuthTemplate> authTemplates) {
        this.authTemplates = authTemplates;
    }

    @Override
    public void evaluate(AgentClient<?> agentClient) {
        AuthTemplate template = agentClient.getTemplate();
        // A client without a template is rejected here rather than treated as no auth.
        if (template == null) {
            throw new AuthTemplateInvalidException("Template is Empty!");
        }
        List<IAuthTemplate> ofType = authTemplates.stream().filter(t -> t.getType().equals(template.getType()))
                .collect(Collectors.toList());
        Optional<IAuthTemplate> authTemplate = ofType.stream().filter(t -> template.getCode().equals(t.getCode())).findFirst();
        if (!authTemplate.isPresent()) {
            // Fallback: the first implementation of that type with no code serves as the type's
            // default.
            authTemplate = ofType.stream().filter(t -> t.getCode() == null).findFirst();
        }
        // When neither is found, e.g. for a type that no implementation declares, the exception
        // names the type.
        authTemplate.orElseThrow(() -> new AuthTemplateInvalidException("Not support auth template: " + template.getType()))
                .evaluate(agentClient);
    }
}
