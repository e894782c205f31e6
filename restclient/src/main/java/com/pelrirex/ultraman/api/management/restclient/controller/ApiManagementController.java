/*
 * Forwards an incoming HTTP request to the target url under the auth template named in the
 * x-auth-template-code header. It copies the method, the content-type header, the request
 * parameters and either the uploaded files or the raw body into an AgentClient, then runs it
 * through the AgentExecutor. The target's status, headers and body are then written back to the
 * caller. The environment given to the template is the first active Spring profile, or the first
 * default profile when none is active.
 */
package com.pelrirex.ultraman.api.management.restclient.controller;

import com.pelrirex.ultraman.api.management.pojo.auth.AuthContentPlaceType;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateType;
import com.pelrirex.ultraman.api.management.pojo.enums.Method;
import com.pelrirex.ultraman.api.management.restclient.agent.executor.AgentExecutor;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.dto.AuthTemplate;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping(path = "/api-management/")
@Tag(name = "Api管理接口", description = "Api管理接口")
public class ApiManagementController {
    /**
     * Set only by the constructor, which RestClientConfiguration calls.
     */
    private AgentExecutor restAgentExecutor;

    private ApplicationContext applicationContext;

    @Operation(summary = "基于授权模版的Api代理调用")
    @RequestMapping(name = "基于授权模版的Api代理调用" ,value = "/invoke")
    @ResponseBody
    @SneakyThrows
    void invoke(@RequestParam(name = "url") String url,
                @RequestParam(required = false) Map<String, MultipartFile> files,
                HttpServletRequest req,
                HttpServletResponse res) {
        // A missing or empty header stops the request before anything is forwarded. @SneakyThrows
        // lets the IOException from reading the body escape without being declared.
        String templateCode = req.getHeader("x-auth-template-code");
        if (StringUtils.isEmpty(templateCode)) {
            throw new RuntimeException("授权模版不能为空");
        }

        // the first active profile, or the first default profile when none is active
        String[] profiles = applicationContext.getEnvironment().getActiveProfiles();
        // Example: active profiles sit and prod give sit. With no active profile, Spring's default
        // profiles are used, which is "default" unless configured otherwise.
        String env = (profiles.length > 0 ? profiles : applicationContext.getEnvironment().getDefaultProfiles())[0];
        // Every forwarded call uses TOKEN_AUTH and META_DATA. Method.valueOf throws
        // IllegalArgumentException for a request method that has no matching Method constant.
        AgentClient.AgentClientBuilder agentClientBuilder = new AgentClient
                .AgentClientBuilder<byte[]>(new AuthTemplate(env, templateCode, AuthTemplateType.TOKEN_AUTH, AuthContentPlaceType.META_DATA), url)
                .method(Method.valueOf(req.getMethod()));

        // Only content-type is copied from the incoming headers, and the auth template adds its
        // own headers to the client afterwards.
        Map<String, Object> headers = new HashMap<>();
        if (StringUtils.isNotEmpty(req.getHeader("content-type"))) {
            headers.put("content-type", req.getHeader("content-type"));
        }
        agentClientBuilder.headers(headers);
        // 转发除 url 之外的所有请求参数
        Map<String, Object> params = new HashMap<>();
        // The parameter names can include query-string and form parameters. The url parameter is
        // the target address itself, so it is skipped. getParameter keeps only the first value, so
        // a=1&a=2 forwards a=1.
        Enumeration<String> paramNames = req.getParameterNames();
        while (paramNames.hasMoreElements()) {
            String key = paramNames.nextElement();
            if ("url".equals(key)) {
                continue;
            }

            String value = req.getParameter(key);
            params.put(key, value);
        }
        agentClientBuilder.parameters(params);
        // If there are uploaded files, the files map becomes the body. Otherwise the raw request
        // bytes are used, and an empty body gives a zero-length array.
        if (!CollectionUtils.isEmpty(files)){
            agentClientBuilder.body(files);
        }else{
            byte[] body = getRequestBodyAsBytes(req);
            agentClientBuilder.body(body);
        }
        AgentClient<?> client = agentClientBuilder.builder();
        // The cast holds because the builder sets no type reference, so the call returns the raw
        // okhttp3.Response.
        Response targetRes = (Response) restAgentExecutor.execute(client);

        res.setStatus(targetRes.code());
        // Every target header is copied, and a repeated header name is added once per value.
        targetRes.headers().forEach(header -> res.addHeader(header.getFirst(), header.getSecond()));
        // bytes() loads the whole target body into memory before it is written to the servlet
        // output.
        res.getOutputStream().write(targetRes.body().bytes());
        res.flushBuffer();
    }

    /**
     * Reads one byte at a time until read returns -1. Try-with-resources closes both streams.
     */
    private byte[] getRequestBodyAsBytes(HttpServletRequest request) throws IOException {
        try (ServletInputStream inputStream = request.getInputStream();
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()){
            int input;
            while ((input = inputStream.read()) != -1) {
                outputStream.write(input);
            }
            return outputStream.toByteArray();
        }
    }

    /**
     * Explicit constructor that the configuration class calls. Both dependencies are stored as
     * given.
     */
    public ApiManagementController(final AgentExecutor restAgentExecutor, final ApplicationContext applicationContext) {
        this.restAgentExecutor = restAgentExecutor;
        this.applicationContext = applicationContext;
    }
}
