/*
 * Resolves an auth template for an AuthTemplate request according to its place. LOCAl places are
 * read through an in-memory cache that AuthTemplateHelper fills by code and env. META_DATA places
 * go to the metadata provider, and CUSTOM places go to whichever IAgentTemplateProvider bean the
 * Spring context holds. Every other place ends in an exception. One manager's cache is shared by
 * all of its callers.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template.provider;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthContentPlaceType;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;
import com.pelrirex.ultraman.api.management.restclient.dto.AuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.utils.AuthTemplateHelper;
import lombok.SneakyThrows;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.springframework.context.ApplicationContext;

public class AgentTemplateManager {

    private static final int MAX_CACHE_SIZE = 1000;
    private static final int CONCURRENCY_LEVEL = 2;
    private static final int EXPIRE_IN_MINUTES = 5;

    private ApplicationContext applicationContext;

    private final MetadataAgentTemplateProvider metadataAgentTemplateProvider;

    /**
     * Holds at most 1000 results and drops each one 5 minutes after it was loaded. Empty Optionals
     * are cached too, so a code that was not found is not looked up again until its entry expires.
     */
    private LoadingCache<AuthTemplate, Optional<AuthTemplateVo>> localCacheLoader = CacheBuilder.newBuilder()
            .maximumSize(MAX_CACHE_SIZE)
            .concurrencyLevel(CONCURRENCY_LEVEL)
            .expireAfterWrite(EXPIRE_IN_MINUTES, TimeUnit.MINUTES)
            .build(new CacheLoader<AuthTemplate, Optional<AuthTemplateVo>>() {
                @Override
                public Optional<AuthTemplateVo> load(AuthTemplate authTemplate) throws Exception {
                    return AuthTemplateHelper.getAuthTplInfo(authTemplate.getCode(), authTemplate.getEnv());
                }
            });

    public AgentTemplateManager(ApplicationContext applicationContext,
                                MetadataAgentTemplateProvider metadataAgentTemplateProvider) {
        this.applicationContext = applicationContext;
        this.metadataAgentTemplateProvider = metadataAgentTemplateProvider;
    }

    /**
     * SneakyThrows lets the checked ExecutionException thrown by the cache's get leave this method
     * without being declared.
     */
    @SneakyThrows
    public Optional<AuthTemplateVo> getAgentTemplate(AuthTemplate authTemplate) {
        if (AuthContentPlaceType.LOCAl.equals(authTemplate.getPlace())) {
            return localCacheLoader.get(authTemplate);
        } else if (AuthContentPlaceType.CLOUD.equals(authTemplate.getPlace())) {
            throw new UnsupportedOperationException();
        } else if (AuthContentPlaceType.META_DATA.equals(authTemplate.getPlace())) {
            return metadataAgentTemplateProvider.getAgentTemplate(authTemplate);
        } else if (AuthContentPlaceType.CUSTOM.equals(authTemplate.getPlace())) {
            // With no such bean this fails with a RuntimeException instead of returning an empty
            // Optional.
            Optional<IAgentTemplateProvider> providerOptl = getCustomAgentTemplateProvider();
            if (!providerOptl.isPresent()) {
                throw new RuntimeException("custom agent template provider not found");
            }
            return providerOptl.get().getAgentTemplate(authTemplate);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * When several IAgentTemplateProvider beans exist, findAny makes no fixed choice among them;
     * when there are none the result is empty.
     */
    Optional<IAgentTemplateProvider> getCustomAgentTemplateProvider() {
        return applicationContext.getBeansOfType(IAgentTemplateProvider.class).values()
                .stream().findAny();
    }
}
