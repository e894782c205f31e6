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
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthTemplateServiceImpl implements AuthTemplateService {

    private ApisAuthTemplateMapper apisAuthTemplateMapper;
    private ApisAuthTemplateEnvMapper apisAuthTemplateEnvMapper;

    @Autowired
    public AuthTemplateServiceImpl(ApisAuthTemplateMapper apisAuthTemplateMapper,
                                   ApisAuthTemplateEnvMapper apisAuthTemplateEnvMapper) {
        this.apisAuthTemplateEnvMapper = apisAuthTemplateEnvMapper;
        this.apisAuthTemplateMapper = apisAuthTemplateMapper;
    }

    @Override
    public int saveAuthTemplate(ApisAuthTemplate template) {
        // The returned int is the mapper's insert result, passed back unchanged to the caller.
        return apisAuthTemplateMapper.insert(template);
    }

    @Override
    public int deleteAuthTemplate(Long id) {
        // Only the template row is removed here; env rows that reference its id are left as they
        // are.
        return apisAuthTemplateMapper.deleteByPrimaryKey(id);
    }

    @Override
    public List<ApisAuthTemplate> query() {
        // An example with no criteria puts no filter on the select, so every template row is
        // returned.
        ApisAuthTemplateExample  example = new ApisAuthTemplateExample();
        return apisAuthTemplateMapper.selectByExample(example);
    }

    @Override
    public int saveAuthTemplateEnv(ApisAuthTemplateEnv env) {
        return apisAuthTemplateEnvMapper.insert(env);
    }

    @Override
    public int deleteAuthTemplateEnv(Long id) {
        return apisAuthTemplateEnvMapper.deleteByPrimaryKey(id);
    }

    @Override
    public List<ApisAuthTemplateEnv> getTemplateEnv(Long authTemplateId) {
        ApisAuthTemplateEnvExample example = new ApisAuthTemplateEnvExample();
        // Matches on the parent template id only; a template with no env rows yields an empty
        // list.
        example.createCriteria().andAuthTemplateIdEqualTo(authTemplateId);
        return apisAuthTemplateEnvMapper.selectByExample(example);
    }

    @Override
    public AuthTemplateVo getTemplateWithEnv(String authTempateCode, String env) {
        AuthTemplateVo vo = new AuthTemplateVo();
        ApisAuthTemplateExample authTemplateExample = new ApisAuthTemplateExample();
        authTemplateExample.createCriteria()
                .andAuthTemplateCodeEqualTo(authTempateCode);
        List<ApisAuthTemplate> apisAuthTemplate = apisAuthTemplateMapper.selectByExample(authTemplateExample);

        // An unknown code gives null rather than an empty VO, so callers must handle null.
        if(apisAuthTemplate.isEmpty())
            return null;

        // If several templates share the code, only the first row the mapper returns is used; the
        // example sets no ordering.
        ApisAuthTemplate template = apisAuthTemplate.get(0);
        Long templateId = template.getId();
        List<ApisAuthTemplateEnv> envs = getTemplateEnv(templateId);
        // Exact, case-sensitive comparison. getEnvCode() is called on every row, so each env row
        // needs a non-null env code.
        List<ApisAuthTemplateEnv> result = envs.stream()
                .filter(item -> item.getEnvCode().equals(env))
                .collect(Collectors.toList());

        vo.setTemplate(template);
        vo.setEnvs(result);
        return vo;
    }

    @Override
    public ApisAuthTemplate queryOne(Long id) {
        return apisAuthTemplateMapper.selectByPrimaryKey(id);
    }
}
