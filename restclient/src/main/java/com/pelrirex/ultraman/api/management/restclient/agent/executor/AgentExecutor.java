/*
 * Declares one operation that runs an agent client and returns an untyped result.
 */
package com.pelrirex.ultraman.api.management.restclient.agent.executor;

import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;

/**
 * 代理执行器
 */
public interface AgentExecutor {
    Object execute(AgentClient<?> agentClient);
}
