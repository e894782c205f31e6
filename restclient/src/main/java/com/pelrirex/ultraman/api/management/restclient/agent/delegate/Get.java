/*
 * Sends an HTTP GET for an AgentClient: it builds the client, prints the request and calls get,
 * passing the parameter type reference when one is set.
 */
package com.pelrirex.ultraman.api.management.restclient.agent.delegate;

import com.pelrirex.ultraman.api.management.restclient.adapt.provider.AuthTemplateProvider;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.rest.Resty;

import java.io.IOException;

public class Get extends AbstractCall {

    @Override
    public Object execute(AuthTemplateProvider provider, AgentClient<?> agentClient) throws IOException {
        Resty restClient = createRestClient(provider, agentClient);
        // No body is attached here; the body is only passed to printRequest.
        printRequest(restClient, agentClient.getBody(), agentClient.getHttpMethod());
        if (null != agentClient.getParameterTypeReference()) {
            return restClient.get(agentClient.getParameterTypeReference());
        } else {
            return restClient.get();
        }
    }
}
