/*
 * Base type for auth templates: each subclass reports its AuthTemplateType and applies its auth to
 * an AgentClient in place.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template;

import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateType;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;

/**
 * 模版code是模版内容的模版id
 */
public abstract class IAuthTemplate {


    /**
     * Returns null unless a subclass overrides it.
     */
    public String getCode() {
        return null;
    }

    public abstract AuthTemplateType getType();

    /**
     * 执行模版验证
     * @param agentClient
     */
    public abstract void evaluate(AgentClient<?> agentClient);

}
