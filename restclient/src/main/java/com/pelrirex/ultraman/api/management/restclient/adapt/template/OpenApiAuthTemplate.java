/*
 * Provides the JWT template whose code is "openapi". When the inherited token cache has no entry
 * for a rendered auth URL, client and secret, getToken posts the client and secret as JSON to that
 * URL and returns result.accessToken from the reply. Template lookup, variable rendering, token
 * caching and applying headers and parameters all come from AbstractJwtAuthTemplate.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template;

import com.google.common.collect.Maps;
import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.provider.AgentTemplateManager;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.render.ValueRenderManager;
import com.pelrirex.ultraman.api.management.restclient.exception.RestCallException;
import com.pelrirex.ultraman.api.management.restclient.rest.ParameterTypeReference;
import com.pelrirex.ultraman.api.management.restclient.rest.Resty;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OpenApi认证模板
 *
 */
public class OpenApiAuthTemplate extends AbstractJwtAuthTemplate {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public OpenApiAuthTemplate(ValueRenderManager valueRenderManager,
                               AgentTemplateManager agentTemplateManager) {
        super(valueRenderManager, agentTemplateManager);
    }

    /**
     * 获取代码
     * @return 代码
     */
    @Override
    public String getCode() {
        // This code distinguishes this template from the "usercenter" one, which shares the same
        // JWT flow.
        return "openapi";
    }

    /**
     * 获取令牌
     * @param authUrl 授权 URL
     * @param client 客户
     * @param secret 秘密
     * @return 令牌
     */
    @Override
    protected String getToken(final String authUrl, final String client, final String secret) {
        try {
            // A fresh client with an empty header map is built on each call; the cache loader
            // calls this only for a key it does not yet hold.
            Resty resty = Resty.create(authUrl, Maps.newHashMap());
            Map<String, String> params = Maps.newHashMap();
            // The request body becomes {"appId": client, "appSecret": secret}.
            params.put("appId", client);
            params.put("appSecret", secret);
            resty.setMediaType(okhttp3.MediaType.parse(MediaType.JSON.getValue()));
            resty.requestBody(params);
            // Values are read as Object because "result" is a nested map, not a string.
            Map<String, Object> response  = resty.post( new ParameterTypeReference<Map<String, Object> >(){});
            if(response == null){
                throw new RestCallException("auth response is null");
            }
            // A non-string code, such as a number, also fails this check.
            if(!"1".equals(response.get("code"))){
                // This is thrown from inside the cache loader, so Guava's LoadingCache.get wraps
                // it in an UncheckedExecutionException; nothing is cached, so the next evaluate
                // retries.
                throw new RestCallException(String.format("auth response fail: %s", response.get("message")));
            }
            // A missing result or accessToken throws NullPointerException instead of
            // RestCallException.
            return ((Map<String, Object>)response.get("result")).get("accessToken").toString();
        } catch (IOException e) {
            // The stack trace is logged here because the rethrown RestCallException keeps only the
            // message.
            logger.error("请求失败", e);
            throw new RestCallException(String.format("请求失败:%s", e.getMessage()));
        }
    }
}
