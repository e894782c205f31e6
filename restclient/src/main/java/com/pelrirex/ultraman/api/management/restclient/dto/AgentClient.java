/*
 * Carries one forwarded request through the executor: the auth template, target url and host, HTTP
 * method, headers, query parameters, template variables, body and an optional response type. The
 * nested builder fills one instance step by step and returns that same instance, which the
 * executor's call and the auth template then read and change in place.
 */
package com.pelrirex.ultraman.api.management.restclient.dto;

import com.pelrirex.ultraman.api.management.pojo.enums.Method;
import com.pelrirex.ultraman.api.management.restclient.rest.ParameterTypeReference;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 代理请求：目标url、方法、请求头、参数、请求体及授权模版。
 * The auth template adds its host, headers and parameters in place. With a type reference the
 * response body is converted to T, otherwise the okhttp3.Response is returned.
 */
@Getter
@Setter
public class AgentClient<T> {

    private AuthTemplate template;

    /**
     * The builder never sets this; it stays null until something else assigns it.
     */
    private String host;

    private String url;

    /**
     * Starts as null on a bare instance. The builder sets it to GET before anything else.
     */
    private Method httpMethod;

    /**
     * Keys keep the caller's case, which is why getContentType matches content-type without regard
     * to case.
     */
    private Map<String, Object> headers = new HashMap<>();

    private Map<String, Object> parameters = new HashMap<>();

    /**
     * Values for the template's ${key} variables, given by the caller.
     */
    private Map<String, String> headerVariables = new HashMap<>();

    /**
     * The controller sets either a byte[] or a Map of uploaded files here.
     */
    private Object body;

    /**
     * When this is null, the executor returns the raw okhttp3.Response rather than a converted
     * body.
     */
    private ParameterTypeReference<T> parameterTypeReference;

    /**
     * The content-type header, whatever its case; null when absent.
     */
    public String getContentType() {
        // If two keys differ only in case, such as Content-Type and content-type, HashMap
        // iteration order decides which one is returned. A null header value comes back as the
        // string "null".
        return headers.entrySet().stream().filter(e -> "content-type".equalsIgnoreCase(e.getKey()))
                .map(e -> String.valueOf(e.getValue())).findFirst().orElse(null);
    }

    public static class AgentClientBuilder<T> {

        private final AgentClient<T> agentClient = new AgentClient<>();

        public AgentClientBuilder(AuthTemplate template, String url) {
            agentClient.setTemplate(template);
            agentClient.setUrl(url);
            // GET is the default, so a client built without method() sends GET.
            agentClient.setHttpMethod(Method.GET);
        }

        public AgentClientBuilder<T> method(Method method) {
            agentClient.setHttpMethod(method);
            return this;
        }

        public AgentClientBuilder<T> headers(Map<String, Object> headers) {
            // putAll merges into the existing map, and a key already present is overwritten. A
            // null argument throws NullPointerException.
            agentClient.getHeaders().putAll(headers);
            return this;
        }

        public AgentClientBuilder<T> parameters(Map<String, Object> parameters) {
            agentClient.getParameters().putAll(parameters);
            return this;
        }

        public AgentClientBuilder<T> headerVariables(Map<String, String> headerVariables) {
            agentClient.getHeaderVariables().putAll(headerVariables);
            return this;
        }

        public AgentClientBuilder<T> body(Object body) {
            agentClient.setBody(body);
            return this;
        }

        public AgentClientBuilder<T> parameterTypeReference(ParameterTypeReference<T> parameterTypeReference) {
            agentClient.setParameterTypeReference(parameterTypeReference);
            return this;
        }

        /**
         * Returns the same instance on every call, so builder calls made afterwards still change
         * the returned client.
         */
        public AgentClient<T> builder() {
            return agentClient;
        }
    }
}
