/*
 * Abstract base for auth templates: each subclass reports its template type and applies itself to
 * an AgentClient through evaluate.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template;

import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateType;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;

/**
 * 模版抽象类
 */
public abstract class AbstractAuthTemplate extends IAuthTemplate {

    /**
     * 获取代码
     * @return 代码
     */
    public String getCode() {
        // Subclasses that do not override this report a null code.
        return null;
    }

    /**
     * 获取类型
     * @return 类型
     */
    public abstract AuthTemplateType getType();

    /**
     * 评估
     * @param agentClient 代理客户端
     */
    public abstract void evaluate(AgentClient<?> agentClient);

}
