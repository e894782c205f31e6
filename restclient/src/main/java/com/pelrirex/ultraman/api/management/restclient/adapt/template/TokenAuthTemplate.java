/*
 * Applies a TOKEN_AUTH template by first obtaining a token from the template's auth endpoint.
 * evaluate loads, validates and renders the template as the no-auth path does, then takes a token
 * response from a per-instance Guava LoadingCache keyed by env, code, type and place. It renders
 * the template's token rules against that response and copies them into the client's headers or
 * query parameters. On a cache miss, the loader rebuilds the AuthTemplate from the key, renders
 * the auth request from environment variables alone, and calls getTokenResponse to perform the
 * HTTP request.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrirex.ultraman.api.management.pojo.auth.ApiKeyEntity;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthContentPlaceType;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateType;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;
import com.pelrirex.ultraman.api.management.pojo.auth.EnvVariable;
import com.pelrirex.ultraman.api.management.pojo.enums.ApiKeyType;
import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import com.pelrirex.ultraman.api.management.restclient.adapt.enums.LocationCode;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.provider.AgentTemplateManager;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.render.ValueRenderManager;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.dto.AuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.exception.AuthTemplateInvalidException;
import com.pelrirex.ultraman.api.management.restclient.exception.RestCallException;
import com.pelrirex.ultraman.api.management.restclient.rest.Resty;
import com.pelrirex.ultraman.api.management.restclient.utils.AuthTemplateHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Add Token Auth authorization to the request
 */
public class TokenAuthTemplate extends IAuthTemplate {

    private static final Logger log = LoggerFactory.getLogger(TokenAuthTemplate.class);

    /**
     * At most 1000 token responses are held; the concurrency level only sizes Guava's internal
     * segments.
     */
    private static final int MAX_CACHE_SIZE = 1000;

    private static final int CONCURRENCY_LEVEL = 2;

    /**
     * A cached token response is dropped four hours after it was loaded, regardless of any
     * lifetime the auth server reports, and the next lookup calls the auth endpoint again.
     */
    private static final int TOKEN_EXPIRE_IN_HOURS = 4;

    private ValueRenderManager valueRenderManager;

    private AgentTemplateManager agentTemplateManager;

    private static final Gson gson = new Gson();

    public TokenAuthTemplate(ValueRenderManager valueRenderManager,
                             AgentTemplateManager agentTemplateManager) {
        this.valueRenderManager = valueRenderManager;
        this.agentTemplateManager = agentTemplateManager;
    }

    @Override
    public AuthTemplateType getType() {
        return AuthTemplateType.TOKEN_AUTH;
    }

    /**
     * The cache is an instance field, so each TokenAuthTemplate keeps its own tokens; concurrent
     * misses on one key are loaded once by Guava.
     */
    private LoadingCache<String, String> tokeCacheLoader = CacheBuilder.newBuilder()
        .maximumSize(MAX_CACHE_SIZE) 
        .concurrencyLevel(CONCURRENCY_LEVEL)
        .expireAfterWrite(TOKEN_EXPIRE_IN_HOURS,TimeUnit.HOURS)
        .build(new CacheLoader<String, String>() {
            @Override
            public String load(String authTemplateInfoStr) throws Exception {
                // key format: env##code##type##place
                String[] array = authTemplateInfoStr.split("##");
                // The key splits back into env, code, type code and place code, e.g.
                // "dev##c1##2##0" gives env dev, code c1 and the types built from 2 and 0; env and
                // code must not contain "##" or the fields misalign.
                AuthTemplate authTemplate = new AuthTemplate(
                        array[0],
                        array[1],
                        AuthTemplateType.from(Integer.parseInt(array[2])),
                        AuthContentPlaceType.from(Integer.parseInt(array[3]))
                );
                Optional<AuthTemplateVo> templateVo = getAgentTemplate(authTemplate);
                // Only the environment's variables are used here; client header variables are not
                // part of the key, so they never reach the token request.
                List<EnvVariable> variables = getEnvVariables(authTemplate, templateVo);
                ApiKeyEntity entity = gson.fromJson(templateVo.get().getTemplate().getAuthTemplateContent(), ApiKeyEntity.class);

                renderTemplateAuthRequestInfo(entity, variables);
                // The raw response body string is what gets cached and later handed to the token
                // rule renderer.
                return getTokenResponse(entity);
            }
        });

    /**
     * SneakyThrows lets the checked ExecutionException from the cache get call propagate without
     * being declared.
     */
    @SneakyThrows
    @Override
    public void evaluate(AgentClient<?> agentClient) {
        Optional<AuthTemplateVo> templateVo = getAgentTemplate(agentClient.getTemplate());
        AuthTemplateHelper.validate(agentClient, templateVo, getType());

        // The merged variables render the host and token rules for this client, including its
        // header variables.
        List<EnvVariable> variables = getEnvVariables(agentClient.getTemplate(), templateVo);
        if(!agentClient.getHeaderVariables().isEmpty()) {
            List<EnvVariable> variableFromAgent = agentClient.getHeaderVariables().entrySet().stream()
                    .map(entry -> EnvVariable.builder().variableKey(entry.getKey()).variableValue(entry.getValue()).build())
                    .collect(Collectors.toList());
            variables.addAll(variableFromAgent);
        }

        ApiKeyEntity entity = gson.fromJson(templateVo.get().getTemplate().getAuthTemplateContent(), ApiKeyEntity.class);
        renderTemplateAuthRequestInfo(entity, variables);

        // The key is built in the same env##code##type##place order that the loader splits on; a
        // hit returns a body fetched within the last four hours for the same key.
        String token = tokeCacheLoader.get(String.format("%s##%s##%s##%s",
            agentClient.getTemplate().getEnv(),
            agentClient.getTemplate().getCode(),
            agentClient.getTemplate().getType().value(),
            agentClient.getTemplate().getPlace().value()));

        // The token response JSON is passed to the renderer so that token rule values can be taken
        // from it.
        renderTemplateAuthResponseInfo(entity, variables, token);

        agentClient.setHost(entity.getApiHost());

        // Routing is the same as in the no-auth path: HEADER goes to headers, QUERY to parameters,
        // and BODY or other codes are not applied.
        entity.getTokenRuleList()
                .stream()
                .forEach( item -> {
                    if(LocationCode.HEADER.value().equals(item.getLocation())) {
                        agentClient.getHeaders().put(item.getKey(), item.getValue());
                    }
                    else if(LocationCode.QUERY.value().equals(item.getLocation())) {
                        agentClient.getParameters().put(item.getKey(), item.getValue());
                    }
                });
    }

    /**
     * 获取模版所选环境的环境变量
     */
    @NotNull
    private static List<EnvVariable> getEnvVariables(AuthTemplate authTemplate, Optional<AuthTemplateVo> templateVo) {
        List<EnvVariable> variables = Lists.newArrayList();
        // Same rule as the request-time path: no envs yields an empty list, and a missing matching
        // env throws AuthTemplateInvalidException.
        if(templateVo.get().getEnvs() !=null && templateVo.get().getEnvs().size() > 0) {
            ApisAuthTemplateEnv env = templateVo.get().getEnvs()
                    .stream()
                    .filter(item -> item.getEnvCode().equals(authTemplate.getEnv()))
                    .findFirst()
                    .orElse(null);
            if(env == null) {
                throw new AuthTemplateInvalidException("not found auth template env " + authTemplate.getEnv());
            }
            String envStr = env.getEnvVariable();
            List<EnvVariable> variablesFromEnv = gson.fromJson(envStr, new TypeToken<List<EnvVariable>>() {}.getType());

            if(variablesFromEnv != null) {
                variables.addAll(variablesFromEnv);
            }
        }
        return variables;
    }

    /**
     * Calls the rendered auth URL with the rendered request parameters and returns the body as a
     * string; non-2xx statuses and IO failures both surface as RestCallException.
     */
    protected String getTokenResponse(ApiKeyEntity entity) {
        try {
            Resty resty = Resty.create(entity.getAuthUrl(), Maps.newHashMap());
            // Content type 0 selects JSON, 1 FORM and 2 FORM_DATA; any other value falls back to
            // JSON.
            switch (entity.getContentType()) {
                case 0:
                    resty.setMediaType(okhttp3.MediaType.parse(MediaType.JSON.getValue()));
                    break;
                case 1:
                    resty.setMediaType(okhttp3.MediaType.parse(MediaType.FORM.getValue()));
                    break;
                case 2:
                    resty.setMediaType(okhttp3.MediaType.parse(MediaType.FORM_DATA.getValue()));
                    break;
                default:
                    resty.setMediaType(okhttp3.MediaType.parse(MediaType.JSON.getValue()));
                    break;
            }
            // BODY-located parameters are gathered here and handed to requestBodyToJson after the
            // loop, even when none exist.
            Map body = new HashMap();
            entity.getRequestParamList().stream()
                    .forEach(item -> {
                        if(LocationCode.HEADER.value().equals(item.getLocation())) {
                            resty.addHeader(item.getKey(), item.getValue());
                        }
                        else if(LocationCode.QUERY.value().equals(item.getLocation())) {
                            resty.addParameter(item.getKey(), item.getValue());
                        }
                        else if(LocationCode.BODY.value().equals(item.getLocation())) {
                            body.put(item.getKey(), item.getValue());
                        }
                    });
            resty.requestBodyToJson(body);
            Response response = null;
            // Request method 0 sends a GET; any other value sends a POST.
            switch (entity.getRequestMethod()) {
                case 0:
                    response =  resty.get();
                    break;
                default:
                    response = resty.post();
                    break;
            }
            if(!response.isSuccessful()) {
                // The response is closed before throwing; code and message come from the status
                // line, which has already been read.
                response.close();
                throw new RestCallException("auth response fail " + response.code() + " " + response.message());
            }
            // OkHttp's string() reads the whole body and closes it.
            return response.body().string();
        }
        catch (IOException e) {
            // IOException from the call or the body read is logged and rethrown as
            // RestCallException carrying its message.
            log.error("请求失败", e);
            throw new RestCallException(String.format("请求失败:%s", e.getMessage()));
        }

    }

    private void renderTemplateAuthRequestInfo(ApiKeyEntity entity, List<EnvVariable> variables) {
        // The auth URL always comes from the ${authUrl} placeholder; client and secret are
        // rendered from their own template values in NORMAL mode.
        entity.setAuthUrl(valueRenderManager.render("${authUrl}", variables, ApiKeyType.NORMAL));
        entity.setClient(valueRenderManager.render(entity.getClient(), variables, ApiKeyType.NORMAL));
        entity.setSecret(valueRenderManager.render(entity.getSecret(), variables, ApiKeyType.NORMAL));

        // Request parameters are rendered by their own type before getTokenResponse sends them.
        entity.getRequestParamList().stream().forEach(item -> {
            item.setValue(valueRenderManager.render(item.getValue(), variables, item.getType()));
        });
    }

    private void renderTemplateAuthResponseInfo(ApiKeyEntity entity, List<EnvVariable> variables, String json) {
        // The host is rendered from the ${host} placeholder, as in the no-auth template.
        entity.setApiHost(valueRenderManager.render("${host}", variables, ApiKeyType.NORMAL));

        entity.getTokenRuleList().stream().forEach(item -> {
            // The four-argument render also receives the token response, so a rule can pull a
            // value out of it.
            item.setValue(valueRenderManager.render(item.getValue(), variables, item.getType(), json));
        });
    }

    private Optional<AuthTemplateVo> getAgentTemplate(AuthTemplate template) {
        return agentTemplateManager.getAgentTemplate(template);
    }
}
