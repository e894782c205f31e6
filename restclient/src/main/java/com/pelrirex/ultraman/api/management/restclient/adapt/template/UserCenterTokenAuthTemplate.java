/*
 * Fetches a token for the "usercenter" template code by posting the rendered client and secret as
 * JSON credentials, in place of the base class's generic request. The base cache loader renders
 * authUrl, client and secret first, then calls getTokenResponse(ApiKeyEntity). The value returned
 * here is cached and passed as the response body when the token rules are rendered. Null replies,
 * a failed code or IO errors throw RestCallException, so nothing is cached for them.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template;

import com.google.common.collect.Maps;
import com.pelrirex.ultraman.api.management.pojo.auth.ApiKeyEntity;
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
 * 用户中心授权适配
 */
public class UserCenterTokenAuthTemplate extends TokenAuthTemplate {

    private Logger logger = LoggerFactory.getLogger(getClass());

    public UserCenterTokenAuthTemplate(ValueRenderManager valueRenderManager, AgentTemplateManager agentTemplateManager) {
        super(valueRenderManager, agentTemplateManager);
    }

    @Override
    public String getCode() {
        return "usercenter";
    }

    @Override
    protected String getTokenResponse(ApiKeyEntity entity) {
        // The template's request params, content type and request method play no part; only
        // authUrl, client and secret are used.
        return getTokenResponse(entity.getAuthUrl(), entity.getClient(), entity.getSecret());
    }

    /**
     * Posts JSON {clientId, secret} to authUrl and returns the "data" field as the token.
     */
    protected String getTokenResponse(String authUrl, String client, String secret) {
        try {
            // A fresh client per call keeps headers and body from earlier loads out of this
            // request.
            Resty resty = Resty.create(authUrl, Maps.newHashMap());
            Map<String,String> params = Maps.newHashMap();
            params.put("clientId", client);
            params.put("secret", secret);
            resty.setMediaType(okhttp3.MediaType.parse(MediaType.JSON.getValue()));
            resty.requestBodyToJson(params);
            Map<String,String> response = resty.post(new ParameterTypeReference<Map<String, String>>() {
            });
            if(response == null) {
                throw new RestCallException("auth response is null");
            }
            // Success means the string "1" in the "code" field. Anything else, including a missing
            // code, throws with the response "message".
            if(!"1".equals(response.get("code"))) {
                // The message shows the reply's "message" field, for example "auth response fail:
                // null" when it is absent.
                throw new RestCallException(String.format("auth response fail: %s", response.get("message")));
            }
            // Returned as is. It may be null if the response has no "data" field.
            return response.get("data");
        } catch (IOException e) {
            logger.error("请求失败", e);
            // IO failures are logged and rethrown unchecked, with the cause's message in the text.
            throw new RestCallException(String.format("请求失败:%s", e.getMessage()));
        }
    }
}
