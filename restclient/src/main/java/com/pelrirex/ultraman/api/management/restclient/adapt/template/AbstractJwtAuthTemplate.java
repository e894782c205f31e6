/*
 * Applies a JWT-style auth template to an AgentClient. evaluate validates the stored template and
 * gathers variables from the matching environment's JSON and the client's header variables. It
 * then renders the auth URL, client and secret, and fetches a token through the subclass's
 * getToken. That token comes through an instance-wide cache keyed by the three rendered values.
 * The token is added as the "${token}" variable before the API host, headers, params and client
 * URL are rendered and written back into the client.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrirex.ultraman.api.management.pojo.auth.ApiKey;
import com.pelrirex.ultraman.api.management.pojo.auth.ApiKeyEntity;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateType;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;
import com.pelrirex.ultraman.api.management.pojo.auth.EnvVariable;
import com.pelrirex.ultraman.api.management.pojo.enums.ApiKeyType;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.provider.AgentTemplateManager;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.render.ValueRenderManager;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.dto.AuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.exception.AuthTemplateInvalidException;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JWT认证模板抽象类
 */
public abstract class AbstractJwtAuthTemplate extends AbstractAuthTemplate {

    private final static Logger log = LoggerFactory.getLogger(AbstractJwtAuthTemplate.class);

    /**
     * At most 1000 distinct auth URL/client/secret combinations are cached; beyond that, entries
     * are evicted and reloaded on next use.
     */
    private final static int MAX_CACHE_SIZE = 1000;

    /**
     * Concurrency hint for the cache's internal segmentation; it does not limit how many threads
     * may call evaluate.
     */
    private final static int CONCURRENCY_LEVEL = 2;

    /**
     * Entries expire 4 hours after loading. getToken therefore runs at most once per key in that
     * window, unless size eviction drops the entry sooner.
     */
    private final static int TOKEN_EXPIRE_IN_HOURS = 4;

    private ValueRenderManager valueRenderManager;

    private AgentTemplateManager agentTemplateManager;

    public AbstractJwtAuthTemplate(ValueRenderManager valueRenderManager,
                                   AgentTemplateManager agentTemplateManager) {
        this.valueRenderManager = valueRenderManager;
        this.agentTemplateManager = agentTemplateManager;
    }


    /**
     * One shared Gson parses both the env variable JSON and the template content; Gson instances
     * are thread-safe.
     */
    private static final Gson gson = new Gson();

    /**
     * 令牌缓存, 键为 "认证URL\n客户端\n密钥"
     */
    private LoadingCache<String, String> tokeCacheLoader =
            CacheBuilder.newBuilder()
            .maximumSize(MAX_CACHE_SIZE)
            .concurrencyLevel(CONCURRENCY_LEVEL)
            .expireAfterWrite(TOKEN_EXPIRE_IN_HOURS, TimeUnit.HOURS)
            .build(new CacheLoader<String, String>() {

                @Override
                public String load(String authInfo) throws Exception {
                    // The key is rebuilt from "authUrl\nclient\nsecret": three line-separated parts,
                    // so a comma or an empty secret stays whole. A loader that returns null makes
                    // get throw InvalidCacheLoadException.
                    String[] array = authInfo.split("\n", 3);
                    return getToken(array[0], array[1], array[2]);
                }
            });

    /**
     * 获取模板类型
     * @return 模板类型
     */
    @Override
    public AuthTemplateType getType() {
        return AuthTemplateType.JWT_AUTH;
    }

    /**
     * 评估
     * @param agentClient 代理客户端
     */
    @SneakyThrows
    @Override
    public void evaluate(AgentClient<?> agentClient) {
        // Checks run in order before any rendering or token request, and each one fails with its
        // own AuthTemplateInvalidException message. @SneakyThrows lets the checked exception from
        // the cache's get pass undeclared.
        if (agentClient.getTemplate() == null) {
            throw new AuthTemplateInvalidException("Template is Empty!");
        }

        Optional<AuthTemplateVo> templateVo = getAgentTemplate(agentClient.getTemplate());
        if (!templateVo.isPresent()) {
            throw new AuthTemplateInvalidException("Auth Template Setting Not Found");
        }

        if (templateVo.get().getTemplate() == null) {
            throw new AuthTemplateInvalidException("Auth Template Setting - template is null!");
        }

        if (StringUtils.isEmpty(templateVo.get().getTemplate().getAuthTemplateCode())) {
            throw new AuthTemplateInvalidException("Auth Template Setting - template.authTemplateCode is null!");
        }

        if (StringUtils.isEmpty(templateVo.get().getTemplate().getAuthTemplateContent())) {
            throw new AuthTemplateInvalidException("Auth Template Setting - template.authTemplateContent is null!");
        }

        if (templateVo.get().getTemplate().getAuthTemplateType() == null) {
            throw new AuthTemplateInvalidException("Auth Template Setting - template.authTemplateType is null!");
        }

        // The stored type string must map to JWT_AUTH; a template of any other type is rejected
        // even if it is otherwise complete.
        AuthTemplateType authTemplateType = AuthTemplateType.from(templateVo.get().getTemplate().getAuthTemplateType());
        if (!AuthTemplateType.JWT_AUTH.equals(authTemplateType)) {
            throw new AuthTemplateInvalidException(String.format("Wrong Auth Template Type: %s!", authTemplateType.name()));
        }

        List<EnvVariable> variables = Lists.newArrayList();
        // With no envs configured, this step is skipped. Otherwise the env whose code equals the
        // client's template env is required, and only the first match is used.
        if (templateVo.get().getEnvs() != null && templateVo.get().getEnvs().size() > 0) {
            ApisAuthTemplateEnv env = templateVo.get().getEnvs().stream().filter(item -> item.getEnvCode().equals(agentClient.getTemplate().getEnv())).findFirst()
                    .orElseThrow(() -> new AuthTemplateInvalidException("not found auth template env " + agentClient.getTemplate().getEnv()));
            String envStr = env.getEnvVariable();
            // The env's variable field is a JSON array of EnvVariable; a null result from Gson
            // adds nothing.
            List<EnvVariable> variablesFromEnv = gson.fromJson(envStr, new TypeToken<List<EnvVariable>>() {
            }.getType());
            if (variablesFromEnv != null) {
                variables.addAll(variablesFromEnv);
            }

        }
        // Header variables are appended after env variables. Repeated keys are both kept in the
        // list, so which one applies is up to the renderer.
        if (!agentClient.getHeaderVariables().isEmpty()) {
            List<EnvVariable> variableFromAgent = agentClient.getHeaderVariables().entrySet()
                    .stream().map(entry ->
                            EnvVariable.builder()
                                    .variableKey(entry.getKey())
                                    .variableValue(entry.getValue())
                                    .build())
                    .collect(Collectors.toList());
            variables.addAll(variableFromAgent);
        }

        // 模板
        ApiKeyEntity entity = gson.fromJson(templateVo.get().getTemplate().getAuthTemplateContent(), ApiKeyEntity.class);

        // 模板值替换
        renderTemplateAuthInfo(entity, variables);
        // 获取token
        String token = tokeCacheLoader.get(String.format("%s\n%s\n%s", entity.getAuthUrl(), entity.getClient(), entity.getSecret()));

        // A null from getToken never reaches here because the cache rejects null loads, but an
        // empty string can be cached and is caught by this check.
        if (StringUtils.isEmpty(token)) {
            throw new AuthTemplateInvalidException("Auth Token is Null");
        }
        log.debug("rest client get token");
        // The token is added only after the auth fields are rendered. "${token}" can therefore
        // appear in the API host, headers, params and URL, but not in the auth URL, client or
        // secret.
        variables.add(EnvVariable.builder().variableKey("${token}").variableValue(token).build());

        // 模板值替换
        renderTemplateApiInfo(entity, variables);

        // The client's host is replaced outright by the template's rendered API host.
        agentClient.setHost(entity.getApiHost());
        // The client's own URL is rendered with the same variables, token included, always as
        // NORMAL.
        agentClient.setUrl(valueRenderManager.render(agentClient.getUrl(), variables, ApiKeyType.NORMAL));

        // putAll overwrites client headers of the same name. Collectors.toMap throws
        // IllegalStateException if the template lists a header key twice.
        agentClient.getHeaders().putAll(entity.getHeaders().stream().collect(Collectors.toMap(ApiKey::getKey,
                v -> v.getValue())));
        // Params follow the same rules as headers: template values override existing ones, and
        // duplicate keys throw.
        agentClient.getParameters().putAll(entity.getParams().stream().collect(Collectors.toMap(ApiKey::getKey,
                v -> v.getValue())));
    }

    /**
     * 渲染模板认证信息
     * @param entity 实体
     * @param variables 环境信息
     */
    private void renderTemplateAuthInfo(ApiKeyEntity entity, List<EnvVariable> variables) {
        // The rendered values form the cache key. For example, URL "u", client "app" and secret
        // "s1" give "u\napp\ns1", so two templates that render to the same trio share one token.
        entity.setAuthUrl(valueRenderManager.render(entity.getAuthUrl(), variables, ApiKeyType.NORMAL));
        entity.setClient(valueRenderManager.render(entity.getClient(), variables, ApiKeyType.NORMAL));
        entity.setSecret(valueRenderManager.render(entity.getSecret(), variables, ApiKeyType.NORMAL));
    }

    /**
     * 渲染模板接口信息
     * @param entity 实体
     * @param variables 环境信息
     */
    private void renderTemplateApiInfo(ApiKeyEntity entity, List<EnvVariable> variables) {
        // The host is rendered as NORMAL. Headers and params are rendered in place, each with its
        // own ApiKeyType, so the renderer can treat them differently.
        entity.setApiHost(valueRenderManager.render(entity.getApiHost(), variables, ApiKeyType.NORMAL));

        entity.getHeaders().stream().forEach(item ->
                item.setValue(valueRenderManager.render(item.getValue(), variables, item.getType()))
        );
        entity.getParams().stream().forEach(item ->
                item.setValue(valueRenderManager.render(item.getValue(), variables, item.getType()))
        );
    }

    /**
     * 获取代理模板
     * @param template 模板
     * @return 代理模板视图对象
     */
    private Optional<AuthTemplateVo> getAgentTemplate(AuthTemplate template) {
        // An empty result makes evaluate fail with "Auth Template Setting Not Found".
        return agentTemplateManager.getAgentTemplate(template);
    }

    /**
     * 获取令牌
     * @param authUrl 授权URL
     * @param client 客户
     * @param secret 秘密
     * @return 令牌
     */
    protected abstract String getToken(final String authUrl, final String client, final String secret);

}
