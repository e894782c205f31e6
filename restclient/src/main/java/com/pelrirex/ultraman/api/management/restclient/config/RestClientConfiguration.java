/*
 * Registers the REST client as explicit Spring beans: three value renderers and a render manager,
 * a template manager backed by a metadata provider, six auth templates, a provider over every
 * IAuthTemplate bean, the executor and the invoke controller. Dependencies arrive as bean-method
 * parameters, so Spring builds them in a set order: the render manager and template manager first,
 * then the templates, then the provider, then the executor and finally the controller. Each method
 * returns a singleton, so every template shares the same manager instances.
 */
package com.pelrirex.ultraman.api.management.restclient.config;

import com.pelrirex.ultraman.api.management.restclient.adapt.provider.AuthTemplateProvider;
import com.pelrirex.ultraman.api.management.restclient.adapt.provider.DefaultAuthTemplateProvider;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.IAuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.NoAuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.OpenAITokenAuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.OpenApiAuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.TokenAuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.UserCenterAuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.UserCenterTokenAuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.provider.AgentTemplateManager;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.provider.MetadataAgentTemplateProvider;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.render.ExpressionValueRender;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.render.JsonPathValueRender;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.render.ValueRenderManager;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.render.VariableValueRender;
import com.pelrirex.ultraman.api.management.restclient.agent.executor.AgentExecutor;
import com.pelrirex.ultraman.api.management.restclient.agent.executor.RestAgentExecutor;
import com.pelrirex.ultraman.api.management.restclient.controller.ApiManagementController;

import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * REST client beans; a host application imports it (@Import) to call APIs through auth templates
 * and to serve /api-management/invoke.
 */
@Configuration
public class RestClientConfiguration {

    /**
     * Built with no arguments. This method passes it neither the renderer beans below nor the
     * application context.
     */
    @Bean
    public ValueRenderManager valueRenderManager() {
        return new ValueRenderManager();
    }

    /**
     * Each renderer is its own bean, so any bean in the host context can inject it by type.
     */
    @Bean
    public VariableValueRender variableValueRender() {
        return new VariableValueRender();
    }

    @Bean
    public ExpressionValueRender expressionValueRender() {
        return new ExpressionValueRender();
    }

    @Bean
    public JsonPathValueRender jsonPathValueRender() {
        return new JsonPathValueRender();
    }

    /**
     * Spring hands this bean to agentTemplateManager by type. A second bean of this type in the
     * host context would make that injection ambiguous unless one of them is marked primary.
     */
    @Bean
    public MetadataAgentTemplateProvider metadataAgentTemplateProvider() {
        return new MetadataAgentTemplateProvider();
    }

    /**
     * Gets the whole ApplicationContext along with the metadata provider, and every auth template
     * below receives this same instance.
     */
    @Bean
    public AgentTemplateManager agentTemplateManager(ApplicationContext applicationContext,
                                                     MetadataAgentTemplateProvider metadataAgentTemplateProvider) {
        return new AgentTemplateManager(applicationContext, metadataAgentTemplateProvider);
    }

    /**
     * The six auth template beans take the same two dependencies and differ only in their class.
     */
    @Bean
    public NoAuthTemplate noAuthTemplate(ValueRenderManager valueRenderManager, AgentTemplateManager agentTemplateManager) {
        return new NoAuthTemplate(valueRenderManager, agentTemplateManager);
    }

    @Bean
    public TokenAuthTemplate tokenAuthTemplate(ValueRenderManager valueRenderManager, AgentTemplateManager agentTemplateManager) {
        return new TokenAuthTemplate(valueRenderManager, agentTemplateManager);
    }

    @Bean
    public OpenAITokenAuthTemplate openAITokenAuthTemplate(ValueRenderManager valueRenderManager, AgentTemplateManager agentTemplateManager) {
        return new OpenAITokenAuthTemplate(valueRenderManager, agentTemplateManager);
    }

    @Bean
    public UserCenterTokenAuthTemplate userCenterTokenAuthTemplate(ValueRenderManager valueRenderManager, AgentTemplateManager agentTemplateManager) {
        return new UserCenterTokenAuthTemplate(valueRenderManager, agentTemplateManager);
    }

    @Bean
    public OpenApiAuthTemplate openApiAuthTemplate(ValueRenderManager valueRenderManager, AgentTemplateManager agentTemplateManager) {
        return new OpenApiAuthTemplate(valueRenderManager, agentTemplateManager);
    }

    @Bean
    public UserCenterAuthTemplate userCenterAuthTemplate(ValueRenderManager valueRenderManager, AgentTemplateManager agentTemplateManager) {
        return new UserCenterAuthTemplate(valueRenderManager, agentTemplateManager);
    }

    /**
     * Spring injects every IAuthTemplate bean in the context. That is the six declared here plus
     * any the host application defines, so a host template joins the lookup without any change to
     * this class.
     */
    @Bean
    public AuthTemplateProvider authTemplateProvider(List<IAuthTemplate> authTemplates) {
        return new DefaultAuthTemplateProvider(authTemplates);
    }

    /**
     * The return type is the AgentExecutor interface, so the controller and other consumers inject
     * it by that type. The bean name, restAgentExecutor, comes from the method name.
     */
    @Bean
    public AgentExecutor restAgentExecutor(AuthTemplateProvider authTemplateProvider) {
        return new RestAgentExecutor(authTemplateProvider);
    }

    /**
     * The controller has no stereotype; its type-level @RequestMapping lets Spring MVC map it.
     */
    @Bean
    public ApiManagementController restClientApiManagementController(AgentExecutor restAgentExecutor,
                                                                     ApplicationContext applicationContext) {
        // The context is passed so that the controller can read the active and default profiles on
        // each request.
        return new ApiManagementController(restAgentExecutor, applicationContext);
    }
}
