/*
 * Declares a single operation that adjusts an agent client's request in place, using the auth
 * template that the client carries.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.provider;

import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;

public interface AuthTemplateProvider {

    /**
     * 请求参数调整，根据其中模版信息
     * @param agentClient
     */
    void evaluate(AgentClient<?> agentClient);
}
