/*
 * Sends an HTTP PATCH for an AgentClient, attaching the body under its content type with the
 * parameters before printing the request and calling patch.
 */
package com.pelrirex.ultraman.api.management.restclient.agent.delegate;

import com.pelrirex.ultraman.api.management.restclient.adapt.provider.AuthTemplateProvider;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.rest.Resty;

import java.io.IOException;

public class Patch extends AbstractCall {

    @Override
    public Object execute(AuthTemplateProvider provider, AgentClient<?> agentClient) throws IOException {
        Resty restClient = createRestClient(provider, agentClient);
        setBodyWithType(restClient, agentClient.getContentType(), agentClient.getParameters(), agentClient.getBody());
        printRequest(restClient, agentClient.getBody(), agentClient.getHttpMethod());
        // When a parameter type reference is set, it is passed to patch; otherwise the untyped
        // patch result is returned.
        if (null != agentClient.getParameterTypeReference()) {
            return restClient.patch(agentClient.getParameterTypeReference());
        } else {
            return restClient.patch();
        }
    }
}
