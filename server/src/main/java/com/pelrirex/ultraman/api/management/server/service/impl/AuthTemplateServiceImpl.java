/*
 * Stores auth templates and their per-environment entries through two mappers, building Example
 * criteria for the lookups. Templates are found by primary key or template code, and environment
 * entries are linked to a template by authTemplateId and told apart by envCode. getTemplateWithEnv
 * joins the two: it finds the template by code, loads its entries through getTemplateEnv and, when
 * an env is given, keeps only the entries with that envCode.
 */
package com.pelrirex.ultraman.api.management.server.service.impl;

import com.pelrirex.ultraman.api.management.dao.ApisAuthTemplateEnvExample;
import com.pelrirex.ultraman.api.management.dao.ApisAuthTemplateExample;
import com.pelrirex.ultraman.api.management.dao.mapper.ApisAuthTemplateEnvMapper;
import com.pelrirex.ultraman.api.management.dao.mapper.ApisAuthTemplateMapper;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplate;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;
import com.pelrirex.ultraman.api.management.server.service.AuthTemplateService;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthTemplateServiceImpl implements AuthTemplateService {

    private ApisAuthTemplateMapper apisAuthTemplateMapper;

    private ApisAuthTemplateEnvMapper apisAuthTemplateEnvMapper;

    /**
     * Both mappers come in through the constructor and are not reassigned afterwards.
     */
    @Autowired
    public AuthTemplateServiceImpl(ApisAuthTemplateMapper apisAuthTemplateMapper
            , ApisAuthTemplateEnvMapper apisAuthTemplateEnvMapper) {
        this.apisAuthTemplateEnvMapper = apisAuthTemplateEnvMapper;
        this.apisAuthTemplateMapper = apisAuthTemplateMapper;
    }


    /**
     * update or create template
     *
     * @param template
     * @return
     */
    @Override
    public int saveAuthTemplate(ApisAuthTemplate template) {
        // A non-null id means update by primary key and no id means insert; the mapper's row count
        // is returned as is.
        if (template.getId() != null) {
            return apisAuthTemplateMapper.updateByPrimaryKey(template);
        }
        return apisAuthTemplateMapper.insert(template);
    }

    /**
     * delete auth template
     *
     * @param id
     * @return
     */
    @Override
    public int deleteAuthTemplate(Long id) {
        return apisAuthTemplateMapper.deleteByPrimaryKey(id);
    }

    /**
     * query auth template
     *
     * @return
     */
    @Override
    public List<ApisAuthTemplate> query() {
        ApisAuthTemplateExample example = new ApisAuthTemplateExample();
        // An Example with no criteria selects every template.
        return apisAuthTemplateMapper.selectByExample(example);
    }

    /**
     * save template env
     *
     * @param env
     * @return
     */
    @Override
    public int saveAuthTemplateEnv(ApisAuthTemplateEnv env) {
        // Same update-or-insert rule as saveAuthTemplate, decided by whether the id is non-null.
        if (Optional.ofNullable(env.getId()).isPresent()) {
            return apisAuthTemplateEnvMapper.updateByPrimaryKey(env);
        }
        return apisAuthTemplateEnvMapper.insert(env);
    }

    /**
     * delete auth template env
     *
     * @param id
     * @return
     */
    @Override
    public int deleteAuthTemplateEnv(Long id) {
        return apisAuthTemplateEnvMapper.deleteByPrimaryKey(id);
    }

    /**
     * get templateEnv by authTemplateId
     *
     * @param authTemplateId
     * @return
     */
    @Override
    public List<ApisAuthTemplateEnv> getTemplateEnv(Long authTemplateId) {
        ApisAuthTemplateEnvExample example = new ApisAuthTemplateEnvExample();
        // Only environment entries whose authTemplateId equals the argument are returned.
        example.createCriteria().andAuthTemplateIdEqualTo(authTemplateId);
        return apisAuthTemplateEnvMapper.selectByExample(example);
    }

    /**
     * get auth template and env info;
     *
     * @param authTempateCode
     * @return
     */
    @Override
    public AuthTemplateVo getTemplateWithEnv(String authTempateCode, String env) {
        AuthTemplateVo vo = new AuthTemplateVo();
        ApisAuthTemplateExample authTemplateExample = new ApisAuthTemplateExample();
        authTemplateExample.createCriteria().andAuthTemplateCodeEqualTo(authTempateCode);
        List<ApisAuthTemplate> apisAuthTemplate = apisAuthTemplateMapper.selectByExample(authTemplateExample);
        // An unknown code returns null rather than an empty vo.
        if (apisAuthTemplate.isEmpty()) {
            return null;
        }
        // If several templates share the code, the first row in the mapper's order is used.
        ApisAuthTemplate template = apisAuthTemplate.get(0);
        Long templateId = template.getId();
        List<ApisAuthTemplateEnv> result = getTemplateEnv(templateId);
        // A blank or null env keeps all entries; otherwise envCode must match exactly, e.g. env
        // "dev" keeps only entries whose envCode is "dev".
        if (!StringUtils.isBlank(env)) {
            result = result.stream().filter(item -> item.getEnvCode().equals(env)).collect(Collectors.toList());
        }
        vo.setTemplate(template);
        vo.setEnvs(result);
        return vo;
    }

    @Override
    public ApisAuthTemplate queryOne(Long id) {
        return apisAuthTemplateMapper.selectByPrimaryKey(id);
    }

    @Override
    public ApisAuthTemplate queryOneByCode(String templateCode) {
        ApisAuthTemplateExample example = new ApisAuthTemplateExample();
        example.createCriteria().andAuthTemplateCodeEqualTo(templateCode);
        List<ApisAuthTemplate> templateVos = apisAuthTemplateMapper.selectByExample(example);
        // Returns null when no template has the code; with several matches, findAny may return any
        // one of them.
        return templateVos.stream().findAny().orElse(null);
    }

    @Override
    public ApisAuthTemplateEnv queryOneEnvByCode(Long authTemplateId, String env) {
        ApisAuthTemplateEnvExample example = new ApisAuthTemplateEnvExample();
        // Both conditions sit in one criteria and are ANDed, so an entry must match the env code
        // and the template id.
        example.createCriteria().andEnvCodeEqualTo(env).andAuthTemplateIdEqualTo(authTemplateId);
        return apisAuthTemplateEnvMapper.selectByExample(example).stream().findAny().orElse(null);
    }
}
