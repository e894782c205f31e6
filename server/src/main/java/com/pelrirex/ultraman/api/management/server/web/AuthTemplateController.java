/*
 * Serves CRUD endpoints under /auth-template for authorization templates and their per-environment
 * entries, each delegating to AuthTemplateService. The two create handlers first look up an
 * existing record by code and refuse a new record, one without an id, whose code is already taken.
 * A body that carries an id skips that refusal and goes on to the save call. Rejections are
 * returned as a plain message body through ResponseEntity.of, so they arrive with status 200, the
 * same as success.
 */
package com.pelrirex.ultraman.api.management.server.web;

import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplate;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;
import com.pelrirex.ultraman.api.management.server.service.AuthTemplateService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description : 模版管理
 */
@RestController
@RequestMapping(value = "/auth-template")
@Api(value = "API授权模版接口", tags = "对API授权模版进行操作")
public class AuthTemplateController {

    @Autowired
    private AuthTemplateService authTemplateService;

    /**
     * 创建模版
     *
     * @param template ApisAuthTemplate
     * @throws Exception Exception
     */
    @ApiOperation(value = "创建模版", notes = "创建模版", httpMethod = "POST")
    @PostMapping(consumes = {"application/json"})
    public ResponseEntity<String> create(@RequestBody ApisAuthTemplate template) throws Exception {

        // A blank code, whether null, empty or whitespace, stops here. The message is non-null, so
        // ResponseEntity.of sends it as a 200 body, not as an error status.
        if (StringUtils.isBlank(template.getAuthTemplateCode())) {
            return ResponseEntity.of(Optional.ofNullable("模版code不能为空！"));

        }
        ApisAuthTemplate dbTemplate = authTemplateService.queryOneByCode(template.getAuthTemplateCode());
        // A duplicate is rejected only when no id is supplied. With an id, the request passes on
        // to the save even if the code lookup matched.
        if (Optional.ofNullable(dbTemplate).isPresent() && !Optional.ofNullable(template.getId()).isPresent()) {
            return ResponseEntity.of(Optional.ofNullable("模版代码已经存在！"));
        }
        // The save result is turned into its string form, which becomes the 200 body.
        return ResponseEntity.ok(String.valueOf(authTemplateService.saveAuthTemplate(template)));
    }

    /**
     * Removes the template by id and returns the service's Integer as the body without inspecting
     * it.
     */
    @ApiOperation(value = "废弃删除模版", notes = "废弃删除模版", httpMethod = "DELETE")
    @DeleteMapping("/{id}")
    public ResponseEntity<Integer> delete(@PathVariable(value = "id") Long id) {

        return ResponseEntity.ok(authTemplateService.deleteAuthTemplate(id));
    }

    @ApiOperation(value = "查询模版列表", notes = "查询单个模版列表", httpMethod = "GET")
    @GetMapping(value = "/list", produces = {"application/json"})
    public ResponseEntity<List<ApisAuthTemplate>> query() throws Exception {
        List<ApisAuthTemplate> res = authTemplateService.query();
        // Unlike the other handlers, a null list from the service yields 404 through
        // ResponseEntity.of, while an empty list still gives 200 with an empty array.
        return ResponseEntity.of(Optional.ofNullable(res));
    }


    @ApiOperation(value = "查询单个模版", notes = "查询单个模版", httpMethod = "GET")
    @GetMapping(produces = {"application/json"})
    public ResponseEntity<AuthTemplateVo> queryOneWithEnv(@RequestParam String templateCode, @RequestParam(required = false) String env) {

        // templateCode is a required query parameter, so Spring rejects a request without it. env
        // may be null and is passed through for the service to resolve.
        AuthTemplateVo res = authTemplateService.getTemplateWithEnv(templateCode, env);
        return ResponseEntity.ok(res);
    }

    /**
     * 创建模版环境
     */
    @ApiOperation(value = "创建模版环境", notes = "创建模版环境", httpMethod = "POST")
    @PostMapping(value = "/env", consumes = {"application/json"})
    public ResponseEntity<String> createEnv(@RequestBody ApisAuthTemplateEnv env) throws Exception {
        //校验
        ApisAuthTemplateEnv envDb = authTemplateService.queryOneEnvByCode(env.getAuthTemplateId(), env.getEnvCode());
        // Uniqueness is checked on the pair of template id and env code, so the same env code may
        // exist under different templates. As in create, a body with an id bypasses the check.
        if (Optional.ofNullable(envDb).isPresent() && !Optional.ofNullable(env.getId()).isPresent()) {
            return ResponseEntity.of(Optional.of("env code已存在！"));
        }
        return ResponseEntity.ok(String.valueOf(authTemplateService.saveAuthTemplateEnv(env)));
    }

    /**
     * 删除模版环境
     *
     * @param id ApisAuthTemplateEnv id
     * @throws Exception Exception
     */
    @ApiOperation(value = "删除模版环境", notes = "删除模版环境", httpMethod = "DELETE")
    @DeleteMapping(value = {"/env/{id}"})
    public ResponseEntity<Integer> deleteEnv(@PathVariable(value = "id") Long id) throws Exception {
        // Deletes the environment entry by its own id, not the template id, and returns the
        // service's Integer unchanged.
        return ResponseEntity.ok(authTemplateService.deleteAuthTemplateEnv(id));
    }
}
