package com.pelrirex.ultraman.api.management.restclient.agent.delegate;

import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import com.pelrirex.ultraman.api.management.pojo.enums.Method;
import com.pelrirex.ultraman.api.management.restclient.adapt.provider.AuthTemplateProvider;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.rest.Resty;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared steps of the calls: the auth template adjusts the client, then the request is built.
 */
public abstract class AbstractCall implements RestCall {

    private static final Logger log = LoggerFactory.getLogger(AbstractCall.class);

    /**
     * Applies the template (host, headers, parameters), then builds the request on host + url with
     * the headers and the parameters as query parameters.
     */
    protected Resty createRestClient(AuthTemplateProvider provider, AgentClient<?> agentClient) {
        provider.evaluate(agentClient);
        String url = StringUtils.isEmpty(agentClient.getHost()) ? agentClient.getUrl() : agentClient.getHost() + agentClient.getUrl();
        Resty restClient = Resty.create(url, agentClient.getHeaders());
        agentClient.getParameters().forEach(restClient::addParameter);
        return restClient;
    }

    /**
     * Bytes go as they are; a form type sends the parameters and a map body (files) as a form;
     * any other body goes as JSON.
     */
    protected void setBodyWithType(Resty restClient, String contentType, Map<String, Object> parameters, Object body) throws IOException {
        MediaType mediaType = MediaType.valueToEnum(contentType);
        restClient.setMediaType(okhttp3.MediaType.parse(contentType == null ? MediaType.JSON.getValue() : contentType));
        if (body instanceof byte[] && ((byte[]) body).length > 0) {
            restClient.requestBody((byte[]) body);
        } else if (MediaType.FORM.equals(mediaType) || MediaType.FORM_DATA.equals(mediaType)) {
            Map<String, Object> form = new LinkedHashMap<>(parameters);
            if (body instanceof Map) {
                form.putAll((Map<String, ?>) body);
            }
            restClient.requestBody(form);
        } else if (body != null && !(body instanceof byte[])) {
            restClient.requestBodyToJson(body);
        }
    }

    protected void printRequest(Resty restClient, Object body, Method method) {
        log.debug("rest call {} {} headers: {} body: {}", method, restClient.getUrl(), restClient.getHeaders(),
                body instanceof byte[] ? new String((byte[]) body) : body);
    }
}
