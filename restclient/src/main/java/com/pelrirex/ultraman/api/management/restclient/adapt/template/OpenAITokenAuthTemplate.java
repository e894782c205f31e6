/*
 * Fetches a token for the "openai" template code by posting only the rendered client and secret as
 * credentials, in place of the base class's generic request. The base cache loader renders
 * authUrl, client and secret, then calls getTokenResponse(ApiKeyEntity). The jwt string returned
 * here is cached and passed as the response body when the token rules are rendered. Failures throw
 * RestCallException, so nothing is cached for them.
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

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * openai授权适配
 */
public class OpenAITokenAuthTemplate extends TokenAuthTemplate {

    private Logger logger = LoggerFactory.getLogger(getClass());

    public OpenAITokenAuthTemplate(ValueRenderManager valueRenderManager, AgentTemplateManager agentTemplateManager) {
        super(valueRenderManager, agentTemplateManager);
    }

    @Override
    public String getCode() {
        return "openai";
    }

    @Override
    protected String getTokenResponse(ApiKeyEntity entity) {
        // The template's request param list, content type and request method are ignored here;
        // only the rendered authUrl, client and secret reach the request.
        return getTokenResponse(entity.getAuthUrl(), entity.getClient(), entity.getSecret());
    }

    /**
     * Posts JSON {account, password} to authUrl and returns the "jwt" field as the token.
     */
    protected String getTokenResponse(String authUrl, String client, String secret) {
        try {
            // A new client is built on each call, so no headers or body carry over between token
            // loads.
            Resty resty = Resty.create(authUrl, Maps.newHashMap());
            Map<String,String> params = Maps.newHashMap();
            params.put("account", client);
            params.put("password", secret);
            resty.setMediaType(okhttp3.MediaType.parse(MediaType.JSON.getValue()));
            resty.requestBodyToJson(params);
            Map<String,Object> response = resty.post(new ParameterTypeReference<Map<String, Object>>() {
            });
            if(response == null) {
                throw new RestCallException("auth response is null");
            }
            // A missing or blank jwt is an error, so an empty token is never returned. The null
            // check runs first, so the literal "null" is never what gets tested.
            if(response.get("jwt") == null || StringUtils.isBlank(String.valueOf(response.get("jwt")))) {
                // The message shows the jwt value, for example "auth response fail: null" when the
                // field is absent.
                throw new RestCallException(String.format("auth response fail: %s", response.get("jwt")));
            }
            // Values are read as Object, so toString gives the text form of whatever type the jwt
            // field holds.
            return response.get("jwt").toString();
        } catch (IOException e) {
            logger.error("请求失败", e);
            // IO failures are logged and rethrown unchecked, with the cause's message in the text.
            throw new RestCallException(String.format("请求失败:%s", e.getMessage()));
        }
    }
}
