package com.pelrirex.ultraman.api.management.restclient.adapt.template;

import com.pelrirex.ultraman.api.management.pojo.auth.EnvVariable;
import com.pelrirex.ultraman.api.management.pojo.enums.ApiKeyType;

import java.util.List;

/**
 * 值渲染器接口
 */
public interface ValueRender {

    /**
     * 渲染
     * @param content 内容
     * @param variables 环境信息
     * @return 值
     */
    String render(String content, List<EnvVariable> variables);

    /**
     * 是否需要处理值
     * @param content 内容
     * @param apiKeyType 类型
     * @return true/false
     */
    boolean needHandle(String content, ApiKeyType apiKeyType);
}
