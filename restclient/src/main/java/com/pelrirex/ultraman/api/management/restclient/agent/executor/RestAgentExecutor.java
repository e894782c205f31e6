/*
 * Sends an AgentClient through the RestCall registered for its HTTP method, passing the auth
 * template provider so that the call can apply the template before the request goes out. Both an
 * unsupported method and an I/O failure reach the caller as RestCallException.
 */
package com.pelrirex.ultraman.api.management.restclient.agent.executor;

import com.google.common.collect.ImmutableMap;
import com.pelrirex.ultraman.api.management.pojo.enums.Method;
import com.pelrirex.ultraman.api.management.restclient.adapt.provider.AuthTemplateProvider;
import com.pelrirex.ultraman.api.management.restclient.agent.delegate.Delete;
import com.pelrirex.ultraman.api.management.restclient.agent.delegate.Get;
import com.pelrirex.ultraman.api.management.restclient.agent.delegate.Patch;
import com.pelrirex.ultraman.api.management.restclient.agent.delegate.Post;
import com.pelrirex.ultraman.api.management.restclient.agent.delegate.Put;
import com.pelrirex.ultraman.api.management.restclient.agent.delegate.RestCall;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.exception.RestCallException;

import java.io.IOException;
import java.util.Map;

/**
 * 代理执行器：按请求方法选择调用，授权模版由 provider 加到请求上。
 */
public class RestAgentExecutor implements AgentExecutor {

    /**
     * Built once and shared by every executor instance, and the ImmutableMap cannot be changed
     * afterwards. A Method value outside these five keys gets null from the lookup, which execute
     * turns into an exception.
     */
    private static final Map<Method, RestCall> calls = ImmutableMap.of(
            Method.GET, new Get(), Method.POST, new Post(), Method.PUT, new Put(),
            Method.PATCH, new Patch(), Method.DELETE, new Delete());

    private final AuthTemplateProvider authTemplateProvider;

    public RestAgentExecutor(AuthTemplateProvider authTemplateProvider) {
        this.authTemplateProvider = authTemplateProvider;
    }

    @Override
    public Object execute(AgentClient<?> agentClient) {
        RestCall call = calls.get(agentClient.getHttpMethod());
        // This check also catches a null HTTP method, because ImmutableMap.get returns null for a
        // key it does not hold.
        if (call == null) {
            throw new RestCallException("not support method " + agentClient.getHttpMethod());
        }
        try {
            return call.execute(authTemplateProvider, agentClient);
        } catch (IOException e) {
            // The new exception carries the IOException's message text. Runtime exceptions thrown
            // by the call pass through unchanged.
            throw new RestCallException(String.format("请求失败:%s", e.getMessage()));
        }
    }
}
