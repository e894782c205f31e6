/*
 * Exposes REST endpoints for defining, versioning, publishing and querying APIs, split into two
 * route families. Routes under API_DEFINE delegate to ApiManagement and return Spring
 * ResponseEntity bodies, except the swagger preview, which goes to the parser processor. Routes
 * under ULTRAMAN_API delegate to IApiManagementService and wrap results with XfR.ok. Status
 * strings on that second family pass through generateStatus, which turns an unknown value into a
 * RequestException before any service call. The controller keeps no state beyond its three
 * injected collaborators, so most handlers are a single delegation plus light parameter shaping.
 */
package com.pelrirex.ultraman.api.management.server.web;

import com.calnelor.ultraman.bocp.gen.api.XfR;
import com.calnelor.ultramanapi.entity.ApiBaseInfo;
import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.ApiPublish;
import com.pelrirex.ultraman.api.management.server.dto.req.CreateUpdateApiReqDto;
import com.pelrirex.ultraman.api.management.server.exception.RequestException;
import com.pelrirex.ultraman.api.management.server.service.ApiManagement;
import com.pelrirex.ultraman.api.management.server.service.IApiManagementService;
import com.pelrirex.ultraman.api.management.server.web.basic.BaseAppController;
import com.pelrirex.ultraman.api.management.support.dto.common.Status;
import com.pelrirex.ultraman.api.management.support.dto.rsp.CreateUpdateApiRspDto;
import com.pelrirex.ultraman.api.management.support.dto.rsp.QueryApiRspDto;
import com.pelrirex.ultraman.api.management.swagger.pojo.req.SwaggerURI;
import com.pelrirex.ultraman.api.management.swagger.pojo.rsp.SwaggerPreviewRsp;
import com.pelrirex.ultraman.api.management.swagger.processor.ParserProcessor;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description : api管理类接口
 */
@RestController
@Api(value = "API管理类接口", tags = "对API进行新增、导入、修改、升级、查询、废弃/启用、发布等操作")
public class ApiManagementController extends BaseAppController {

    /**
     * The /api-define routes; the /global/ultraman-api routes below keep their own prefix.
     */
    private static final String API_DEFINE = "/api-define";

    /**
     * Prefix of the second route family; every handler using it calls IApiManagementService and
     * returns an XfR wrapper rather than a ResponseEntity.
     */
    private static final String ULTRAMAN_API = "/global/ultraman-api/v1/api-management";

    /**
     * Backs every API_DEFINE handler except swaggerPreview.
     */
    @Autowired
    private ApiManagement apiManagement;

    /**
     * Injected by bean name, so a bean called swaggerParserProcessor must exist in the context;
     * only swaggerPreview uses it.
     */
    @Resource(name = "swaggerParserProcessor")
    private ParserProcessor parserProcessor;

    /**
     * Serves the ULTRAMAN_API routes and takes the support.dto.req request type, not the
     * server.dto.req type that createOrUpdate receives, although both share the simple name
     * CreateUpdateApiReqDto.
     */
    @Autowired
    private IApiManagementService iApiManagementService;

    /**
     * 批量创建
     *
     * @param apiDetailsList apiDetailsList
     * @throws Exception Exception
     */
    @ApiOperation(value = "批量创建", notes = "批量创建", httpMethod = "POST")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "apiDetailsList", value = "apiDetailsList", required = true, paramType = "body", dataType = "ApiDetails", allowMultiple = true)})
    @PostMapping(value = API_DEFINE + "/apis", consumes = {"application/json"})
    public ResponseEntity<Boolean> batchCreate(@RequestBody List<ApiDetails> apiDetailsList) throws Exception {
        // The whole list goes to the service in one call, and the Boolean it returns becomes the
        // 200 body unchanged.
        return ResponseEntity.ok(apiManagement.batchCreate(apiDetailsList));
    }

    /**
     * 创建/修改api
     *
     * @param createUpdateApiReqDto CreateUpdateApiReqDto
     * @throws Exception Exception
     */
    @ApiOperation(value = "创建/修改API", notes = "创建/修改API, 根据OperationType决定", httpMethod = "PUT")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "createUpdateApiReqDto", value = "createUpdateApiReqDto", required = true, paramType = "body", dataType = "CreateUpdateApiReqDto")})
    @PutMapping(value = API_DEFINE + "/api", consumes = {"application/json"})
    public ResponseEntity<String> createOrUpdate(@RequestBody CreateUpdateApiReqDto createUpdateApiReqDto) throws Exception {

        // No branching happens here: the same PUT serves both create and update, and whatever
        // string the service returns is sent as the 200 body.
        return ResponseEntity.ok(apiManagement.createOrUpdate(createUpdateApiReqDto));
    }

    /**
     * 废弃/启用指定api
     *
     * @param id        apiId
     * @param isDiscard 是否废弃
     * @throws Exception Exception
     */
    @ApiOperation(value = "废弃/启用某个API", notes = "废弃/启用某个API", httpMethod = "DELETE")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "id", value = "id", required = true, paramType = "path", dataType = "Long"),
                    @ApiImplicitParam(name = "discard", value = "discard", required = true, paramType = "path", dataType = "Boolean")})
    @DeleteMapping(value = {API_DEFINE + "/api/{id}/{discard}"})
    public ResponseEntity<Boolean> discard(@PathVariable(value = "id") Long id, @PathVariable("discard") Boolean isDiscard) throws Exception {
        // One DELETE route both discards and re-enables. For example, /api-define/api/7/false
        // hands false through as isDiscard, and the service acts on that flag.
        return ResponseEntity.ok(apiManagement.discard(id, isDiscard));
    }

    /**
     * 查询单个API信息
     *
     * @param id id
     * @throws Exception Exception
     */
    @ApiOperation(value = "查询单个API信息", notes = "查询单个API信息", httpMethod = "GET")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "id", value = "id", required = true, paramType = "path", dataType = "Long")})
    @GetMapping(value = {API_DEFINE + "/api/{id}"}, produces = {"application/json"})
    public ResponseEntity<ApiDetails> queryOne(@PathVariable(value = "id") Long id) throws Exception {
        Optional<ApiDetails> res = apiManagement.queryOne(id);
        // ResponseEntity.of would answer 404 for an empty Optional, so the empty case is handled
        // separately below.
        if (res.isPresent()) {
            return ResponseEntity.of(res);
        }
        // An unknown id therefore yields 200 with no body rather than 404, so callers must check
        // for an empty body.
        return ResponseEntity.ok().build();
    }

    /**
     * 查询当前AppId下的所有API列表
     *
     * @param appId 当前应用唯一标记
     * @return 对应api
     */
    @ApiOperation(value = "查询当前AppId下的所有API列表", notes = "查询当前AppId下的所有API列表、[onlyBasic]-true/false控制是否显示详情,当传空时默认不显示详情", httpMethod = "GET")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "appId", value = "appId", required = true, paramType = "path", dataType = "String"),
                    @ApiImplicitParam(name = "onlyBasic", value = "onlyBasic", required = false, paramType = "query", dataType = "Boolean"),
                    @ApiImplicitParam(name = "discard", value = "discard", required = false, paramType = "query", dataType = "Boolean")})
    @GetMapping(value = {API_DEFINE + "/api/lists/{appId}"}, produces = {"application/json"})
    public ResponseEntity<Collection<ApiDetails>> queries(@PathVariable(value = "appId") String appId,
                                                          @RequestParam(name = "onlyBasic", required = false) Boolean onlyBasic,
                                                          @RequestParam(name = "discard", required = false) Boolean discard) {
        // onlyBasic and discard are null when omitted and are forwarded as they are, so any
        // defaulting, such as the notes' "no detail when blank", happens in the service.
        return ResponseEntity.ok(apiManagement.queries(appId, onlyBasic, discard));
    }

    /**
     * 发布API
     *
     * @param appId 当前应用唯一标记
     */
    @ApiOperation(value = "发布API", notes = "发布API", httpMethod = "POST")
    @ApiImplicitParams( {@ApiImplicitParam(name = "appId", value = "appId", required = true, paramType = "path", dataType = "String")})
    @PostMapping(value = {API_DEFINE + "/api/publish/{appId}"})
    public ResponseEntity<Integer> publish(@PathVariable(value = "appId") String appId) {
        // This route always passes null as the second argument.
        return ResponseEntity.ok(apiManagement.publish(appId, null));
    }

    /**
     * 查询发布的API
     *
     * @param appId          当前应用唯一标记
     * @param id             id
     * @param publishVersion publishVersion
     * @param onlyBasic      onlyBasic
     */
    @ApiOperation(value = "查询发布的API", notes = "查询发布的API", httpMethod = "GET")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "appId", value = "appId", required = true, paramType = "path", dataType = "String"),
                    @ApiImplicitParam(name = "id", value = "id", required = false, paramType = "query", dataType = "Long"),
                    @ApiImplicitParam(name = "publishVersion", value = "publishVersion", required = false, paramType = "query", dataType = "Long"),
                    @ApiImplicitParam(name = "onlyBasic", value = "onlyBasic", required = false, paramType = "query", dataType = "Boolean")})
    @GetMapping(value = {API_DEFINE + "/api/publish/lists/{appId}"}, produces = {"application/json"})
    public ResponseEntity<Collection<ApiPublish>> queryPublish(@PathVariable(value = "appId") String appId,
                                                               @RequestParam(name = "id", required = false) Long id,
                                                               @RequestParam(name = "publishVersion", required = false) Long publishVersion,
                                                               @RequestParam(name = "onlyBasic", required = false) Boolean onlyBasic) {
        // Summary mode is the default. A null or true onlyBasic selects querySimpleApiPublish, and
        // only an explicit onlyBasic=false returns full ApiPublish detail.
        if (null == onlyBasic || onlyBasic) {
            // publishVersion arrives as a Long but the service takes an Integer. Null is kept so
            // the version filter can be left out, while a value such as 3 is narrowed by intValue
            // to 3, so only values within int range pass through unchanged.
            return ResponseEntity.ok(apiManagement.querySimpleApiPublish(appId, id, null == publishVersion ? null : publishVersion.intValue()));
        }
        return ResponseEntity.ok(apiManagement.queryApiPublish(appId, id, null == publishVersion ? null : publishVersion.intValue()));
    }

    /**
     * 当前applicationId下的发布版本(最高)
     *
     * @param appId appId
     */
    @ApiOperation(value = "当前applicationId下的发布版本(最高)", notes = "当前applicationId下的发布版本(最高)", httpMethod = "GET")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "appId", value = "appId", required = true, paramType = "path", dataType = "String")})
    @GetMapping(value = {API_DEFINE + "/api/publish/version/{appId}"})
    public ResponseEntity<Integer> showPublishVersion(@PathVariable("appId") String appId) {
        // The service's Integer is returned as the body as it is, including whatever it yields for
        // an appId with nothing published.
        return ResponseEntity.ok(apiManagement.showPublishVersion(appId));
    }


    /**
     * The SwaggerURI body goes straight to the swaggerParserProcessor bean, and its preview result
     * is returned with status 200; no ApiManagement call is made.
     */
    @ApiOperation(value = "预览当前的swagger-url", notes = "预览当前的swagger-url", httpMethod = "POST")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "swaggerURI", value = "swaggerURI", required = true, paramType = "body", dataType = "SwaggerURI")})
    @PostMapping(value = API_DEFINE + "/api/swagger/preview", consumes = {"application/json"}, produces = {"application/json"})
    public ResponseEntity<SwaggerPreviewRsp> swaggerPreview(@RequestBody SwaggerURI swaggerURI) {
        return ResponseEntity.ok(parserProcessor.processing(swaggerURI));
    }

    /**
     * DESCRIPTION 创建API
     * @methodName createApi
     * @params [createUpdateApiReqDto]
     */
    @ApiOperation(value = "创建/升级API", notes = "创建API/升级当前API版本", httpMethod = "POST")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "createUpdateApiReqDto", value = "createUpdateApiReqDto", paramType = "body", required = true, dataType = "CreateUpdateApiReqDto")
    })
    @PostMapping(value = ULTRAMAN_API + "/api", consumes = "application/json")
    public XfR<CreateUpdateApiRspDto> createApi(
            @Valid @RequestBody com.pelrirex.ultraman.api.management.support.dto.req.CreateUpdateApiReqDto createUpdateApiReqDto) throws Exception {
        // Because of @Valid, Spring runs bean validation on the body first, and a constraint
        // failure rejects the request before createApi runs.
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
    @PutMapping(value = ULTRAMAN_API + "/api/{id}", consumes = "application/json")
    public XfR<CreateUpdateApiRspDto> updateApi(
            @PathVariable("id") Long id,
            @Valid @RequestBody com.pelrirex.ultraman.api.management.support.dto.req.CreateUpdateApiReqDto createUpdateApiReqDto) throws Exception {
        // The path id and the validated body are passed together, so the id in the URL, not any
        // field of the body, names the API being edited.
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
    @PutMapping(value = ULTRAMAN_API + "/api/{id}/{status}")
    public XfR<Boolean> updateApiStatus(
            @PathVariable(name = "id") Long id,
            @PathVariable(name = "status") String status) throws Exception {
        // The status segment is converted before delegation, so an unrecognized value such as
        // /api/5/bogus ends in a RequestException and the service is never called.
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
    @GetMapping(value = ULTRAMAN_API + "/api/{id}")
    public XfR<QueryApiRspDto> queryApiInfo(@PathVariable(name = "id") Long id) throws Exception {
        // The service's QueryApiRspDto is wrapped in XfR as it is, with no empty-result handling
        // at this layer.
        return XfR.ok(iApiManagementService.queryApiInfo(id));
    }

    /**
    * DESCRIPTION 查询当前API概述列表 status 默认为 enable
    * @methodName queryBaseInfoList
    * @params [applicationId, status]
    */
    @ApiOperation(value = "查询当前API概述列表", notes = "查询当前API概述列表", httpMethod = "GET")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "application-id", value = "applicationId", paramType = "path", required = true, dataType = "String"),
            @ApiImplicitParam(name = "status", value = "status", paramType = "query", required = true, dataType = "Status")
    })
    @GetMapping(value = ULTRAMAN_API + "/apis-outline/{application-id}")
    public XfR<List<ApiBaseInfo>> queryBaseInfoList(
            @PathVariable(name = "application-id") String applicationId,
            @RequestParam(name = "status", required = false) String status) throws Exception {
        // A missing status stays null here, but a present, unrecognized one throws inside
        // generateStatus, so st is null only when the parameter was omitted.
        Status st = null == status ? null : generateStatus(status);
        // An omitted status falls back to Status.ENABLE, so /apis-outline/app1 with no query
        // string lists enabled APIs, as the method doc says.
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
    @PostMapping(value = ULTRAMAN_API + "/apis-version")
    public XfR<Map<String, Long>> queryApisVersion(
            @RequestBody List<String> resourceKeyLists) throws Exception {
        // All resource keys are sent in one call, and the map the service builds, keyed by
        // resource key with the highest version as value, is returned inside XfR.
        return XfR.ok(iApiManagementService.queryApisVersion(resourceKeyLists));
    }

    /**
     * Shared by updateApiStatus and queryBaseInfoList; it maps the raw text through
     * Status.statusStringToEnum and treats a null result as invalid input.
     */
    private Status generateStatus(String status){
        Status st = Status.statusStringToEnum(status);
        if(null == st){
            // The thrown error keeps the REQUEST_PARAMS_INVALID_ERROR status and appends the
            // rejected text in brackets. For example, "bogus" adds ", [bogus]" to the message, so
            // the caller sees which value failed.
            throw new RequestException(ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getStatus(),
                    ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getMessage() + ", [" + status + "]");
        }
        return st;
    }
}
