/*
 * Collects every ValueRender bean at startup and runs a value through each of them in turn, so
 * that each renderer gets the previous one's output.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template.render;

import com.pelrirex.ultraman.api.management.pojo.auth.EnvVariable;
import com.pelrirex.ultraman.api.management.pojo.enums.ApiKeyType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ValueRenderManager implements InitializingBean, ApplicationContextAware {

    /**
     * Keyed by bean name. ConcurrentHashMap iteration order is not fixed, so no renderer can rely
     * on running before or after another.
     */
    private Map<String, ValueRender> registedParser = new ConcurrentHashMap<>();

    private ApplicationContext applicationContext;

    public String render(String value, List<EnvVariable> keys, ApiKeyType keyType) {
        return render(value, keys, keyType, null);
    }

    /**
     * For each renderer the JSON path step runs first, and only when jayWayContent is non-empty.
     * The variable step then tests the value as already changed by that step. With no registered
     * renderers, the original value comes back unchanged.
     */
    public String render(final String oriValue, List<EnvVariable> keys, final ApiKeyType keyType, final String jayWayContent) {
        String value = oriValue;
        for (ValueRender valueRender : registedParser.values()) {

            if (StringUtils.isNotEmpty(jayWayContent) && valueRender.needHandleJsonPath(value, keyType)) {
                value = valueRender.renderJsonPath(value, jayWayContent);
            }

            if (valueRender.needHandle(value, keyType))
                value = valueRender.render(value, keys);
        }
        return value;
    }

    /**
     * Spring calls setApplicationContext before this method, so the context is already set when
     * the beans are looked up.
     */
    @Override
    public void afterPropertiesSet() {
        applicationContext.getBeansOfType(ValueRender.class).entrySet().stream().forEach(entry -> {
            registedParser.put(entry.getKey(), entry.getValue());
        });
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

}
