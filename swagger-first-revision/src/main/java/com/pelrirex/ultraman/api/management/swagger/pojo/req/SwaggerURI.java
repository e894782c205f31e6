/*
 * Carries a document URL and a name-to-value map sent as request headers when fetching it.
 */
package com.pelrirex.ultraman.api.management.swagger.pojo.req;

import java.util.Map;

public class SwaggerURI {
    private String url;
    /**
     * Null or empty means the document is fetched without extra headers.
     */
    private Map<String, String> auths;

    public SwaggerURI(String url, Map<String, String> auths) {
        this.url = url;
        this.auths = auths;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getAuths() {
        return auths;
    }
}
