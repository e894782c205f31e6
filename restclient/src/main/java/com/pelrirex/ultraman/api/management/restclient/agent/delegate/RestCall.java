/*
 * One HTTP method call: execute takes an auth template provider and an AgentClient, sends the
 * request and returns its result.
 */
package com.pelrirex.ultraman.api.management.restclient.agent.delegate;

import com.pelrirex.ultraman.api.management.restclient.adapt.provider.AuthTemplateProvider;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;

import java.io.IOException;

public interface RestCall {
    public Object execute(AuthTemplateProvider provider, AgentClient<?> agentClient) throws IOException;
}
