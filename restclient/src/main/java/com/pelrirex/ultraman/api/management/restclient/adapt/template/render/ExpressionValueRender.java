/*
 * Evaluates EXPRESSION-typed auth values with Aviator, taking variable values from the given list.
 * Both JSON-path hooks do nothing here.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template.render;

import com.googlecode.aviator.AviatorEvaluator;
import com.pelrirex.ultraman.api.management.pojo.auth.EnvVariable;
import com.pelrirex.ultraman.api.management.pojo.enums.ApiKeyType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EXPRESSION values (动态脚本): the value is an Aviator expression over the variables, named
 * without ${}, e.g. {@code 'Basic ' + client} for the variable ${client}.
 */
public class ExpressionValueRender implements ValueRender {

    @Override
    public String render(String value, List<EnvVariable> keys) {
        Map<String, Object> env = new HashMap<>();
        for (EnvVariable variable : keys) {
            if (variable.getVariableKey() != null) {
                // Strips the ${...} wrapper, so ${client} becomes client, and a key without the
                // wrapper is used as it is. putIfAbsent keeps the first entry when a key repeats.
                env.putIfAbsent(variable.getVariableKey().replaceAll("^\\$\\{(.*)}$", "$1"), variable.getVariableValue());
            }
        }
        // The true flag makes Aviator cache the compiled expression. String.valueOf turns a null
        // result into "null".
        return String.valueOf(AviatorEvaluator.execute(value, env, true));
    }

    @Override
    public String renderJsonPath(String value, String content) {
        return value;
    }

    @Override
    public boolean needHandle(String value, ApiKeyType keyType) {
        return value != null && ApiKeyType.EXPRESSION.equals(keyType);
    }

    @Override
    public boolean needHandleJsonPath(String value, ApiKeyType keyType) {
        return false;
    }
}
