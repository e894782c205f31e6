/*
 * Maps each supported authentication environment to a code string and one AbstractAuthTemplate
 * instance, built once when the enum loads.
 */
package com.pelrirex.ultraman.api.management.restclient.adapt.enums;

import com.pelrirex.ultraman.api.management.restclient.adapt.template.AbstractAuthTemplate;
import com.pelrirex.ultraman.api.management.restclient.adapt.template.UserCenterTemplate;

public enum SupportTemplate {

    /**
     * 用户中心环境
     */
    USER_CENTER("USER CENTER", new UserCenterTemplate()),
    /**
     * This semicolon ends the constant list so the fields and constructor can follow.
     */
    ;

    private String code;

    private AbstractAuthTemplate authTemplate;

    SupportTemplate(String code, AbstractAuthTemplate authTemplate) {
        this.code = code;
        this.authTemplate = authTemplate;
    }

    public String getCode() {
        return code;
    }

    /**
     * Every call returns that same shared instance.
     */
    public AbstractAuthTemplate getAuthTemplate() {
        return authTemplate;
    }

}
