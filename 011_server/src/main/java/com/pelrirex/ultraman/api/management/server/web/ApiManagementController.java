package com.pelrirex.ultraman.api.management.server.web;

import com.calnelor.ultraman.bocp.gen.api.XfR;
import com.calnelor.ultramanapi.entity.ApiBaseInfo;
import com.pelrirex.ultraman.api.management.server.exception.ErrorCode;
import com.pelrirex.ultraman.api.management.server.exception.RequestException;
import com.pelrirex.ultraman.api.management.server.service.IApiManagementService;
import com.pelrirex.ultraman.api.management.server.web.basic.BaseAppController;
import com.pelrirex.ultraman.api.management.support.dto.common.Status;
import com.pelrirex.ultraman.api.management.support.dto.req.CreateUpdateApiReqDto;
import com.pelrirex.ultraman.api.management.support.dto.rsp.CreateUpdateApiRspDto;
import com.pelrirex.ultraman.api.management.support.dto.rsp.QueryApiRspDto;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each endpoint wraps the service result in XfR.ok. Failures propagate as exceptions, including
 * RequestException for bad status values.
 */
@RestController
@RequestMapping("/global/ultraman-api/v1/api-management")
@Api(value = "API管理类接口", tags = "对API进行新增、修改、升级、查询、启/停用等操作")
public class ApiManagementController extends BaseAppController {

    @Autowired
    private IApiManagementService iApiManagementService;
    /**
     * DESCRIPTION 创建API
     * @methodName createApi
     * @params [createUpdateApiReqDto]
     */
    @ApiOperation(value = "创建/升级API", notes = "创建API/升级当前API版本", httpMethod = "POST")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "createUpdateApiReqDto", value = "createUpdateApiReqDto", paramType = "body", required = true, dataType = "CreateUpdateApiReqDto")
    })
    @PostMapping(value = "/api", consumes = "application/json")
    public XfR<CreateUpdateApiRspDto> createApi(
            @Valid @RequestBody CreateUpdateApiReqDto createUpdateApiReqDto) throws Exception {
        // The same endpoint serves both creating an API and upgrading the current version; the
        // choice is left to the service.
        return XfR.ok(iApiManagementService.createApi(createUpdateApiReqDto));
    }

    /**
     * DESCRIPTION 修改API
     * @methodName updateApi
     * @params [id, createUpdateApiReqDto]
     */
    @ApiOperation(value = "修改API", notes = "对当前处于初始化状态的API进行修改", httpMethod = "PUT")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id", paramType = "path", required = true, dataType = "Long"),
            @ApiImplicitParam(name = "createUpdateApiReqDto", value = "createUpdateApiReqDto", paramType = "body", required = true, dataType = "CreateUpdateApiReqDto")
    })
    @PutMapping(value = "/api/{id}", consumes = "application/json")
    public XfR<CreateUpdateApiRspDto> updateApi(
            @PathVariable("id") Long id,
            @Valid @RequestBody CreateUpdateApiReqDto createUpdateApiReqDto) throws Exception {
        return XfR.ok(iApiManagementService.updateApi(id, createUpdateApiReqDto));
    }

    /**
     * DESCRIPTION 更新当前API的状态
     * @methodName updateApiStatus
     * @params [id, status]
     */
    @ApiOperation(value = "更新当前API的STATUS", notes = "更新当前API的STATUS", httpMethod = "PUT")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id", paramType = "path", required = true, dataType = "Long"),
            @ApiImplicitParam(name = "status", value = "status", paramType = "path", required = true, dataType = "STATUS")
    })
    @PutMapping(value = "/api/{id}/{status}")
    public XfR<Boolean> updateApiStatus(
            @PathVariable(name = "id") Long id,
            @PathVariable(name = "status") String status) throws Exception {
        // The status path segment is converted before the service is called. An unrecognized value
        // fails with REQUEST_PARAMS_INVALID_ERROR and nothing is updated.
        return XfR.ok(iApiManagementService.updateApiStatus(id, generateStatus(status)));
    }

    /**
     * DESCRIPTION 查询当前API详情
     * @methodName queryApiInfo
     * @params [id]
     */
    @ApiOperation(value = "查询当前API详情", notes = "查询当前API详情", httpMethod = "GET")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id", paramType = "path", required = true, dataType = "Long")
    })
    @GetMapping(value = "/api/{id}")
    public XfR<QueryApiRspDto> queryApiInfo(@PathVariable(name = "id") Long id) throws Exception {
        return XfR.ok(iApiManagementService.queryApiInfo(id));
    }

    /**
    * DESCRIPTION 查询当前API概述列表 status 默认为 enable
    * @methodName queryBaseInfoList
    * @params [applicationId, status]
    */
    @ApiOperation(value = "查询当前API概述列表", notes = "查询当前API概述列表", httpMethod = "GET")
    @ApiImplicitParams({
            // The name "application-id" must match the path template and @PathVariable exactly,
            // hyphen included.
            @ApiImplicitParam(name = "application-id", value = "applicationId", paramType = "path", required = true, dataType = "String"),
            @ApiImplicitParam(name = "status", value = "status", paramType = "query", required = true, dataType = "Status")
    })
    @GetMapping(value = "/apis-outline/{application-id}")
    public XfR<List<ApiBaseInfo>> queryBaseInfoList(
            @PathVariable(name = "application-id") String applicationId,
            @RequestParam(name = "status", required = false) String status) throws Exception {
        // Only an absent status query parameter falls back to ENABLE. A present but unrecognized
        // value throws rather than defaulting. Here st is null only when status was null.
        Status st = null == status ? null : generateStatus(status);
        return XfR.ok(iApiManagementService.queryBaseInfoList(applicationId, null == st ? Status.ENABLE : st));
    }
    /**
    * DESCRIPTION 查询当前API列表的最高版本
    * @methodName queryApisVersion
    * @params [resourceKeyLists]
    */
    @ApiOperation(value = "查询当前API列表的最高版本", notes = "查询当前API列表的最高版本", httpMethod = "POST")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "resourceKeyLists", value = "resourceKeyLists",paramType = "body",required = true,allowMultiple = true,dataType = "String")
    })
    @PostMapping(value = "/apis-version")
    public XfR<Map<String, Long>> queryApisVersion(
            @RequestBody List<String> resourceKeyLists) throws Exception {
        // The body list goes to the service unchanged. The result maps each resource key to its
        // version.
        return XfR.ok(iApiManagementService.queryApisVersion(resourceKeyLists));
    }

    /**
     * Status.statusStringToEnum returning null means the string matched no status. The raw value
     * is echoed in the error, for example ", [foo]" for "/api/5/foo".
     */
    private Status generateStatus(String status){
        Status st = Status.statusStringToEnum(status);
        if(null == st){
            throw new RequestException(ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getStatus(),
                    ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getMessage() + ", [" + status + "]");
        }
        return st;
    }
}
