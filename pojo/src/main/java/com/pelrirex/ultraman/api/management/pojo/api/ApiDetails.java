/*
 * Extends ApiBasic with an API's query parameters, path attributes and request and response
 * parameter sets, all kept as plain fields behind getters and setters.
 */
package com.pelrirex.ultraman.api.management.pojo.api;

import java.util.ArrayList;
import java.util.List;

public class ApiDetails extends ApiBasic {

    private List<Attribute> parameters;

    private List<Attribute> paths;

    private ApiParams request;

    private ApiParams response;

    public ApiDetails() {

    }

    /**
     * When withInit is true, creates empty parameters and paths lists and a request whose headers
     * list already exists; response stays null either way, and false leaves all four fields null.
     * A null argument fails on unboxing with a NullPointerException.
     */
    public ApiDetails(Boolean withInit) {
        if (withInit) {
            this.parameters = new ArrayList<>();
            this.paths = new ArrayList<>();
            this.request = new ApiParams(true);
        }
    }

    // ----------------------------Getter和Setter----------------------------//
    public List<Attribute> getParameters() {
        return parameters;
    }

    public void setParameters(List<Attribute> parameters) {
        this.parameters = parameters;
    }

    public List<Attribute> getPaths() {
        return paths;
    }

    public void setPaths(List<Attribute> paths) {
        this.paths = paths;
    }

    public ApiParams getRequest() {
        return request;
    }

    public void setRequest(ApiParams request) {
        this.request = request;
    }

    public ApiParams getResponse() {
        return response;
    }

    public void setResponse(ApiParams response) {
        this.response = response;
    }

}
