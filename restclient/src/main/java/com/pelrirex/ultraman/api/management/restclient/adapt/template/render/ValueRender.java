/*
 * Contract for a value renderer: needHandle and needHandleJsonPath say whether a value applies for
 * a key type, and render and renderJsonPath rewrite it using env variables or JSON content.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.template.render;

import com.pelrirex.ultraman.api.management.pojo.auth.EnvVariable;
import com.pelrirex.ultraman.api.management.pojo.enums.ApiKeyType;

import java.util.List;

public interface ValueRender extends com.pelrirex.ultraman.api.management.restclient.adapt.template.ValueRender {
    String render(String value, List<EnvVariable> keys);

    String renderJsonPath(String value, String content);

    boolean needHandle(String value, ApiKeyType keyType);

    boolean needHandleJsonPath(String value, ApiKeyType keyType);
}
