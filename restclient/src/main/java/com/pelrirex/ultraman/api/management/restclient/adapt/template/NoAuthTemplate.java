/*
 * Applies a NO_AUTH template to an outgoing request without any extra network call. evaluate looks
 * up the template through AgentTemplateManager and validates it against the client and type. It
 * then collects variables from the template's selected environment, appends the client's header
 * variables, and renders the template's host and request parameters with ValueRenderManager.
 * Finally it copies the rendered host onto the client and routes each parameter into the client's
 * headers or query parameters by its location code.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrirex.ultraman.api.management.pojo.auth.ApiKeyEntity;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateType;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;
import com.pelrirex.ultraman.api.management.pojo.auth.EnvVariable;
import com.pelrirex.ultraman.api.management.pojo.enums.ApiKeyType;
import com.pelrirex.ultraman.api.management.restclient.adapt.enums.LocationCode;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.provider.AgentTemplateManager;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.render.ValueRenderManager;
import com.pelrirex.ultraman.api.management.restclient.dto.AgentClient;
import com.pelrirex.ultraman.api.management.restclient.dto.AuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.exception.AuthTemplateInvalidException;
import com.pelrirex.ultraman.api.management.restclient.utils.AuthTemplateHelper;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Add No Auth authorization to the request
 */
public class NoAuthTemplate extends IAuthTemplate {

    private static final Logger log = LoggerFactory.getLogger(NoAuthTemplate.class);

    /**
     * Both collaborators come in through the constructor and are used on every evaluate call.
     */
    private ValueRenderManager valueRenderManager;
    private AgentTemplateManager agentTemplateManager;

    private static final Gson gson = new Gson();


    public NoAuthTemplate(ValueRenderManager valueRenderManager,
                          AgentTemplateManager agentTemplateManager) {
        this.valueRenderManager = valueRenderManager;
        this.agentTemplateManager = agentTemplateManager;
    }

    @Override
    public AuthTemplateType getType() {
        return AuthTemplateType.NO_AUTH;
    }

    @Override
    public void evaluate(AgentClient<?> agentClient) {
        // The lookup result is passed to AuthTemplateHelper.validate together with NO_AUTH before
        // any template content is read below.
        Optional<AuthTemplateVo> templateVo = getAgentTemplate(agentClient.getTemplate());
        AuthTemplateHelper.validate(agentClient, templateVo, getType());

        // Environment variables come first and the client's header variables are appended after
        // them, so the renderer sees both sets in that order.
        List<EnvVariable> variables = getEnvVariables(agentClient.getTemplate(), templateVo);
        if(!agentClient.getHeaderVariables().isEmpty()) {
            List<EnvVariable> variableFromAgent = agentClient.getHeaderVariables().entrySet().stream()
                    .map(entry -> EnvVariable.builder().variableKey(entry.getKey()).variableValue(entry.getValue()).build())
                    .collect(Collectors.toList());
            variables.addAll(variableFromAgent);
        }

        // The template content is JSON deserialised into a new ApiKeyEntity on each call, so the
        // rendering below changes only this copy.
        ApiKeyEntity entity = gson.fromJson(templateVo.get().getTemplate().getAuthTemplateContent(), ApiKeyEntity.class);

        renderTemplateAuthRequestInfo(entity, variables);

        agentClient.setHost(entity.getApiHost());

        // Location 0 (HEADER) goes to the client's headers and 1 (QUERY) to its parameters; BODY,
        // any other code and a null location fall through and are not applied.
        entity.getRequestParamList()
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
        // The list starts empty and mutable because evaluate appends the client's header variables
        // to it.
        List<EnvVariable> variables = Lists.newArrayList();
        // With no envs on the template the result stays empty; otherwise an env whose code equals
        // the requested env must exist, or AuthTemplateInvalidException is thrown.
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
            // The env's variables are stored as a JSON array of EnvVariable; a null string
            // deserialises to null and adds nothing.
            List<EnvVariable> variablesFromEnv = gson.fromJson(envStr, new TypeToken<List<EnvVariable>>() {}.getType());

            if(variablesFromEnv != null) {
                variables.addAll(variablesFromEnv);
            }
        }
        return variables;
    }

    private void renderTemplateAuthRequestInfo(ApiKeyEntity entity, List<EnvVariable> variables) {
        // The host always comes from rendering the literal ${host} placeholder in NORMAL mode, not
        // from any host field in the template content.
        entity.setApiHost(valueRenderManager.render("${host}", variables, ApiKeyType.NORMAL));

        entity.getRequestParamList().stream().forEach(item -> {
            // Each parameter value is rendered according to its own ApiKeyType and replaced in
            // place.
            item.setValue(valueRenderManager.render(item.getValue(), variables, item.getType()));
        });
    }

    private Optional<AuthTemplateVo> getAgentTemplate(AuthTemplate template) {
        return agentTemplateManager.getAgentTemplate(template);
    }
}
