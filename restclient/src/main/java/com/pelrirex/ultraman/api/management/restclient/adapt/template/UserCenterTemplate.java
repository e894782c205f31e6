/*
 * Auth template that reports itself as the JWT auth type.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template;

import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateType;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;

/**
 * Backs SupportTemplate.USER_CENTER, which holds the single shared instance.
 */
public class UserCenterTemplate extends AbstractAuthTemplate {

    /**
     * The reported type is JWT_AUTH despite the user-center class name, so any lookup by type
     * treats this template as JWT.
     */
    @Override
    public AuthTemplateType getType() {
        return AuthTemplateType.JWT_AUTH;
    }

    @Override
    public void evaluate(AgentClient<?> agentClient) {

    }
}
