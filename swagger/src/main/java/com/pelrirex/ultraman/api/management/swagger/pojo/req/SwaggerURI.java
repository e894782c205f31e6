/*
 * Request to load a Swagger document from a URL, bound from JSON by Jackson through the annotated
 * property names. The template code and auth entries are stored exactly as given.
 */
package com.pelrirex.ultraman.api.management.swagger.pojo.req;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelrirex.ultraman.api.management.swagger.pojo.enums.SupportVersion;

import java.util.Map;

public class SwaggerURI {

    /**
     * Marked required only in the Jackson property metadata; the constructors do not check it, so
     * url can still be null.
     */
    @JsonProperty(required = true, value = "url")
    private String url;

    @JsonProperty("templateCode")
    private String templateCode;

    @JsonProperty("auths")
    private Map<String,String> auths;

    @JsonProperty("supportVersion")
    private SupportVersion supportVersion;

    /**
     * Jackson uses this constructor, so a body that omits supportVersion ends up as SWAGGER_3,
     * while an explicit null in the JSON overrides it.
     */
    public SwaggerURI() {
        this.supportVersion = SupportVersion.SWAGGER_3;
    }

    /**
     * Stores the version as passed, including null, unlike the other two constructors, which
     * default to SWAGGER_3.
     */
    public SwaggerURI(String url, String templateCode, Map<String, String> auths,
            SupportVersion supportVersion) {
        this.url = url;
        this.templateCode = templateCode;
        this.auths = auths;
        this.supportVersion = supportVersion;
    }

    public SwaggerURI(String url, String templateCode, Map<String, String> auths) {
        this.url = url;
        this.templateCode = templateCode;
        this.auths = auths;
        this.supportVersion = SupportVersion.SWAGGER_3;
    }

    public String getUrl() {
        return url;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public Map<String, String> getAuths() {
        return auths;
    }

    public SupportVersion getSupportVersion() {
        return supportVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setAuths(Map<String, String> auths) {
        this.auths = auths;
    }

    public void setSupportVersion(SupportVersion supportVersion) {
        this.supportVersion = supportVersion;
    }

}
