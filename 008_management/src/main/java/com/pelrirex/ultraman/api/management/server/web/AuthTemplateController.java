package com.pelrirex.ultraman.api.management.server.web;

import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplate;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;
import com.pelrirex.ultraman.api.management.server.service.AuthTemplateService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auth-template")
@Api(value = "API授权模版接口",tags = "对API授权模版进行操作")
public class AuthTemplateController {

    @Autowired
    private AuthTemplateService  authTemplateService;

    @ApiOperation(value = "创建模版",notes = "创建模版", httpMethod = "POST")
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<Integer> create(@RequestBody ApisAuthTemplate template) throws Exception{
        // The response body is the insert result from the service, not the new template's id.
        return ResponseEntity.ok(authTemplateService.saveAuthTemplate(template));
    }

    @ApiOperation(value = "废弃删除模版",notes = "废弃删除模版", httpMethod = "DELETE")
    @DeleteMapping(value = "/{id}")
    public ResponseEntity<Integer> delete(@PathVariable("id") Long id){
        // A body of 0 means no template row had that id.
        return  ResponseEntity.ok(authTemplateService.deleteAuthTemplate(id));
    }

    @ApiOperation(value = "查询模版列表",notes = "查询单个模版列表", httpMethod = "GET")
    @GetMapping(value = "/list",produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<List<ApisAuthTemplate>> query() throws Exception{
        List<ApisAuthTemplate> res =authTemplateService.query();
        // ResponseEntity.of maps an empty Optional to 404. So 404 is returned only if the service
        // gives null; an empty list still returns 200 with [].
        return ResponseEntity.of(Optional.ofNullable(res));
    }

    @ApiOperation(value = "查询单个模版",notes = "查询单个模版", httpMethod = "GET")
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<AuthTemplateVo> queryOneWithEnv(@RequestParam String templateCode,@RequestParam String env){
        AuthTemplateVo res =authTemplateService.getTemplateWithEnv(templateCode,env);
        // An unknown template code still returns 200 with an empty body, because ok(null) does not
        // turn into 404 the way the list endpoint does.
        return ResponseEntity.ok(res);
    }

    @ApiOperation(value = "创建模版环境",notes = "创建模版环境", httpMethod = "POST")
    @PostMapping(value = "/env",consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<Integer> createEnv(@RequestBody ApisAuthTemplateEnv env) throws Exception{
        return ResponseEntity.ok(authTemplateService.saveAuthTemplateEnv(env));
    }

    @ApiOperation(value = "删除模版环境",notes = "删除模版环境", httpMethod = "DELETE")
    @DeleteMapping(value = "/env/{id}")
    public ResponseEntity<Integer> deleteEnv(@PathVariable("id") Long id) throws Exception{
        // As with template delete, a body of 0 means no env row matched the id.
        return ResponseEntity.ok(authTemplateService.deleteAuthTemplateEnv(id));
    }

}
