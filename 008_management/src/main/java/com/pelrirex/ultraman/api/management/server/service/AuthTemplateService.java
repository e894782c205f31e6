package com.pelrirex.ultraman.api.management.server.service;

import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplate;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;

import java.util.List;

public interface AuthTemplateService {

    int saveAuthTemplate(ApisAuthTemplate template);

    int deleteAuthTemplate(Long id);

    List<ApisAuthTemplate> query();

    int saveAuthTemplateEnv(ApisAuthTemplateEnv env);

    int deleteAuthTemplateEnv(Long id);

    List<ApisAuthTemplateEnv> getTemplateEnv(Long authTemplateId);

    /**
     * Returns null when no template has the given code; otherwise the template plus only its env
     * rows whose env code equals env.
     */
    AuthTemplateVo getTemplateWithEnv(String authTempateCode, String env);

    ApisAuthTemplate queryOne(Long id);
}
