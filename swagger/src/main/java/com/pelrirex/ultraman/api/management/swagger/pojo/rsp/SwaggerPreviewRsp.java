/*
 * Preview result that pairs a map of error messages keyed per API with the list of parsed API
 * details.
 */
package com.pelrirex.ultraman.api.management.swagger.pojo.rsp;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SwaggerPreviewRsp {

    Map<String,String> errorApis;

    List<ApiDetails> apiDetailsList;

    public SwaggerPreviewRsp() {
        // LinkedHashMap keeps errors in the order they were added. Both collections start empty
        // rather than null until a setter replaces them.
        this.errorApis = new LinkedHashMap<>();
        this.apiDetailsList = new ArrayList<>();
    }

    public Map<String, String> getErrorApis() {
        return errorApis;
    }

    public void setErrorApis(Map<String, String> errorApis) {
        this.errorApis = errorApis;
    }

    public List<ApiDetails> getApiDetailsList() {
        return apiDetailsList;
    }

    public void setApiDetailsList(List<ApiDetails> apiDetailsList) {
        this.apiDetailsList = apiDetailsList;
    }
}
