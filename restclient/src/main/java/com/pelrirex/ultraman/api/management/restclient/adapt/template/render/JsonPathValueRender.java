/*
 * Fills ${$...} placeholders in a value from a response body. Plain render and needHandle do
 * nothing, so only the JSON-path hooks take part.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template.render;

import com.jayway.jsonpath.JsonPath;
import com.pelrirex.ultraman.api.management.pojo.auth.EnvVariable;
import com.pelrirex.ultraman.api.management.pojo.enums.ApiKeyType;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Values read from the token response: ${$} is the whole response, ${$.a.b} the JSON path $.a.b
 * in it.
 */
public class JsonPathValueRender implements ValueRender {

    /**
     * Group 1 is the text from the leading $ up to the first closing brace, e.g. "$.data.token" in
     * "Bearer ${$.data.token}".
     */
    private static final Pattern JSON_PATH = Pattern.compile("\\$\\{(\\$[^}]*)}");

    @Override
    public String render(String value, List<EnvVariable> keys) {
        return value;
    }

    @Override
    public String renderJsonPath(String value, String content) {
        Matcher matcher = JSON_PATH.matcher(value);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String path = matcher.group(1);
            // A lone $ yields the raw content without parsing it. Other paths are read with Jayway
            // JsonPath, which throws when the path is missing.
            Object read = "$".equals(path) ? content : JsonPath.read(content, path);
            // quoteReplacement keeps any $ or \ in the value literal, since appendReplacement
            // would otherwise read them as group references.
            matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(read)));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    @Override
    public boolean needHandle(String value, ApiKeyType keyType) {
        return false;
    }

    @Override
    public boolean needHandleJsonPath(String value, ApiKeyType keyType) {
        // This is only a substring test. The regex in renderJsonPath decides which parts change,
        // and text without a match passes through unchanged.
        return value != null && value.contains("${$");
    }
}
