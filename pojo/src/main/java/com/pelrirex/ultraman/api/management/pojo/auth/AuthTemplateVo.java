/*
 * Carries the data for saving an authentication template: the template itself and its list of
 * per-environment parameters, both set and read through plain accessors.
 */
package com.pelrirex.ultraman.api.management.pojo.auth;

import java.util.List;

/**
 * 鉴权模板保存参数
 */
public class AuthTemplateVo {

    /**
     * 鉴权模板数据
     */
    private ApisAuthTemplate template;

    /**
     * 鉴权环境参数
     */
    private List<ApisAuthTemplateEnv> envs;

    public ApisAuthTemplate getTemplate() {
        return template;
    }

    public void setTemplate(ApisAuthTemplate template) {
        this.template = template;
    }

    public List<ApisAuthTemplateEnv> getEnvs() {
        return envs;
    }

    public void setEnvs(List<ApisAuthTemplateEnv> envs) {
        this.envs = envs;
    }
}
