package com.pelrirex.ultraman.api.management.server.service;

import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplate;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;

import java.util.List;

/**
 * Auth templates and their per-environment entries, which point at a template through
 * authTemplateId.
 */
public interface AuthTemplateService {
    /**
     * update or create template
     *
     * @param apisAuthTemplate
     * @return
     */
    int saveAuthTemplate(ApisAuthTemplate apisAuthTemplate);

    /**
     * delete auth template
     *
     * @param id
     * @return
     */
    int deleteAuthTemplate(Long id);

    /**
     * query auth template
     *
     * @return
     */
    List<ApisAuthTemplate> query();

    /**
     * save template env
     *
     * @param env
     * @return
     */
    int saveAuthTemplateEnv(ApisAuthTemplateEnv env);

    /**
     * delete auth template env
     *
     * @param id
     * @return
     */
    int deleteAuthTemplateEnv(Long id);

    /**
     * get templateEnv by authTemplateId
     *
     * @param authTemplateId
     * @return
     */
    List<ApisAuthTemplateEnv> getTemplateEnv(Long authTemplateId);


    /**
     * get auth template and env info;
     *
     * @param authTemplateCode
     * @return
     */
    AuthTemplateVo getTemplateWithEnv(String authTemplateCode, String env);

    ApisAuthTemplate queryOne(Long id);

    /**
     * Null when no template has this code; with several, any one of them.
     */
    ApisAuthTemplate queryOneByCode(String templateCode);

    /**
     * Matches both template id and env code; null when none, any one of several otherwise.
     */
    ApisAuthTemplateEnv queryOneEnvByCode(Long authTemplateId, String env);
}
