package com.pelrirex.ultraman.api.management.restclient.adapt.template.render;

import com.pelrirex.ultraman.api.management.pojo.auth.EnvVariable;
import com.pelrirex.ultraman.api.management.pojo.enums.ApiKeyType;

import java.util.List;

/**
 * NORMAL values: each variable key (written as ${key}) is replaced by its value. When a key is
 * given twice the first one wins, so env variables take precedence over the caller's.
 */
public class VariableValueRender implements ValueRender {

    @Override
    public String render(String value, List<EnvVariable> keys) {
        for (EnvVariable variable : keys) {
            if (variable.getVariableKey() != null && variable.getVariableValue() != null) {
                value = value.replace(variable.getVariableKey(), variable.getVariableValue());
            }
        }
        return value;
    }

    @Override
    public String renderJsonPath(String value, String content) {
        return value;
    }

    @Override
    public boolean needHandle(String value, ApiKeyType keyType) {
        return value != null && value.contains("${") && (keyType == null || ApiKeyType.NORMAL.equals(keyType));
    }

    @Override
    public boolean needHandleJsonPath(String value, ApiKeyType keyType) {
        return false;
    }
}
