/*
 * Implements API management by turning request DTOs into ApiBaseInfo and ApiParamsInfo entities
 * for MapperService, and turning stored entities back into response DTOs. An API is one base
 * record whose requestKey and responseKey point to optional part records. List fields such as
 * parameters, path variables and headers are stored as JSON text and parsed again on read. Reading
 * a part also fetches its body structure from the metadata service through MetaDataAgent. Failures
 * surface as RequestException with an ErrorCode status, and content edits are allowed only while
 * the base record is in INITIAL status.
 */
package com.pelrirex.ultraman.api.management.server.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Maps;
import com.calnelor.ultramanapi.entity.ApiBaseInfo;
import com.calnelor.ultramanapi.entity.ApiParamsInfo;
import com.pelrirex.ultraman.api.management.commons.dto.Attribute;
import com.pelrirex.ultraman.api.management.commons.dto.FullyObject;
import com.pelrirex.ultraman.api.management.server.agent.MetaDataAgent;
import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.server.exception.RequestException;
import com.pelrirex.ultraman.api.management.server.service.IApiManagementService;
import com.pelrirex.ultraman.api.management.server.utils.CheckUtils;
import com.pelrirex.ultraman.api.management.server.utils.ObjectMapperUtils;
import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import com.pelrirex.ultraman.api.management.support.dto.common.Operation;
import com.pelrirex.ultraman.api.management.support.dto.common.Status;
import com.pelrirex.ultraman.api.management.support.dto.req.ApiBaseInfoReqDto;
import com.pelrirex.ultraman.api.management.support.dto.req.ApiParamsInfoReqDto;
import com.pelrirex.ultraman.api.management.support.dto.req.CreateUpdateApiReqDto;
import com.pelrirex.ultraman.api.management.support.dto.rsp.ApiBaseInfoRspDto;
import com.pelrirex.ultraman.api.management.support.dto.rsp.ApiParamsInfoRspDto;
import com.pelrirex.ultraman.api.management.support.dto.rsp.CreateUpdateApiRspDto;
import com.pelrirex.ultraman.api.management.support.dto.rsp.QueryApiRspDto;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApiManagementServiceImpl implements IApiManagementService {

    /**
     * In the code shown, every read and write of stored records goes through mapperService.
     */
    @Autowired
    private MapperService mapperService;

    /**
     * Used only when reading a part, to load its body structure remotely.
     */
    @Autowired
    private MetaDataAgent metaDataAgent;

    @Override
    public CreateUpdateApiRspDto createApi(CreateUpdateApiReqDto createUpdateApiReqDto) {
        // Order matters: checkResourceKey must set the resource key before setVersion runs,
        // because the next version is looked up by that key. A fresh UUID is built on every call
        // but is only applied when the operation is CREATE.
        checkResourceKey(createUpdateApiReqDto, UUID.randomUUID().toString());

        setVersion(createUpdateApiReqDto);

        // No id is passed, so generateApiBaseInfo does not force an id onto the new record.
        ApiBaseInfo apiBaseInfo = generateApiBaseInfo(createUpdateApiReqDto.getApiBaseInfo(), null);

        // Each part present gets its own new UUID key. The base record stores that key, and
        // queryApiInfo later follows it to find the part.
        ApiParamsInfo request = generateCreateApiParamsInfo(createUpdateApiReqDto.getRequest());
        if (null != request) {
            apiBaseInfo.setRequestKey(request.getResourceKey());
        }

        ApiParamsInfo response = generateCreateApiParamsInfo(createUpdateApiReqDto.getResponse());
        if (null != response) {
            apiBaseInfo.setResponseKey(response.getResourceKey());
        }

        // The base record and both parts go to MapperService in one call; request or response may
        // be null when that part was omitted.
        mapperService.createApi(apiBaseInfo, request, response);

        // Returns the resource key and the version that setVersion assigned.
        return new CreateUpdateApiRspDto(apiBaseInfo.getResourceKey(), apiBaseInfo.getApiVersion());
    }

    @Override
    public CreateUpdateApiRspDto updateApi(Long id, CreateUpdateApiReqDto createUpdateApiReqDto) {
        // Loads the stored record to check its status and to reuse its existing request and
        // response keys.
        ApiBaseInfo record = mapperService.queryById(id);
        if (null == record) {
            throw new RequestException(ErrorCode.OBJECT_NOT_RECODE.getStatus(), ErrorCode.OBJECT_NOT_RECODE.getMessage()+", id : "+id);
        }

        // Only a record still in INITIAL may be edited; any other stored status name is rejected
        // with 40002.
        if (!record.getStatus().equals(Status.INITIAL.name())) {
            throw new RequestException(ErrorCode.OPERATION_STATUS_NOT_PERMIT.getStatus(), ErrorCode.OPERATION_STATUS_NOT_PERMIT.getMessage()+", status : "+record.getStatus());
        }

        // Unlike create, update does not generate a resource key, so the caller must send one.
        CheckUtils.assertParamsNotNull(createUpdateApiReqDto.getApiBaseInfo().getResourceKey(),"resourceKey");

        // Passing the path id makes it override any id copied from the request body.
        ApiBaseInfo apiBaseInfo = generateApiBaseInfo(createUpdateApiReqDto.getApiBaseInfo(), id);

        // Reusing the stored request key updates the part in place, and a new key is made only if
        // the record had none. An omitted part leaves an empty key, which queryApiInfo treats as
        // no part because it checks isNotBlank.
        ApiParamsInfo request = generateUpdateApiParamsInfo(createUpdateApiReqDto.getRequest(), record.getRequestKey());
        apiBaseInfo.setRequestKey(null==request ?"" : request.getResourceKey());

        ApiParamsInfo response = generateUpdateApiParamsInfo(createUpdateApiReqDto.getResponse(), record.getResponseKey());
        apiBaseInfo.setResponseKey(null==response ?"" : response.getResourceKey());

        mapperService.updateApi(apiBaseInfo, request, response);

        return null;
    }

    @Override
    public Boolean updateApiStatus(Long id, Status status) {
        // Setting INITIAL is refused before the lookup, so an unknown id with INITIAL gets the
        // parameter error (30002) rather than not-found. A null status throws NullPointerException
        // here.
        if (status.equals(Status.INITIAL)) {
            throw new RequestException(ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getStatus(), ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getMessage()+", INITIAL状态不允许重复设置");
        }

        ApiBaseInfo record = mapperService.queryById(id);
        if (null == record) {
            throw new RequestException(ErrorCode.OBJECT_NOT_RECODE.getStatus(), ErrorCode.OBJECT_NOT_RECODE.getMessage()+", id : "+id);
        }

        // The status is stored by enum name, which is the string that updateApi compares against
        // Status.INITIAL.name().
        record.setStatus(status.name());

        // Returns MapperService's result for the base-record update; no transition check is made
        // beyond the INITIAL rule above.
        return mapperService.updateApiBaseInfo(record);
    }

    @Override
    public QueryApiRspDto queryApiInfo(Long id) {
        // A missing base record yields null here rather than an exception.
        ApiBaseInfoRspDto apiBaseInfoRspDto = generateApiBaseRspDto(id);
        if (null != apiBaseInfoRspDto) {
            QueryApiRspDto queryApiRspDto = new QueryApiRspDto();
            queryApiRspDto.setApiBaseInfo(apiBaseInfoRspDto);
            // A blank key means the part is absent. A non-blank key whose record is missing makes
            // generateApiRspDto throw.
            if (StringUtils.isNotBlank(apiBaseInfoRspDto.getRequestKey())) {
                ApiParamsInfoRspDto request = generateApiRspDto(apiBaseInfoRspDto.getRequestKey());
                queryApiRspDto.setRequest(request);
            }
            if (StringUtils.isNotBlank(apiBaseInfoRspDto.getResponseKey())) {
                ApiParamsInfoRspDto response = generateApiRspDto(apiBaseInfoRspDto.getResponseKey());
                queryApiRspDto.setResponse(response);
            }
            return queryApiRspDto;
        }

        return null;
    }

    public ApiBaseInfoRspDto generateApiBaseRspDto(Long id) {
        ApiBaseInfo apiBaseInfo = mapperService.queryById(id);
        if (null != apiBaseInfo) {
            ApiBaseInfoRspDto apiBaseInfoRspDto = new ApiBaseInfoRspDto();
            // copyProperties skips properties whose types differ. The JSON-string columns
            // therefore do not fill the list-typed DTO fields, and they are parsed below instead.
            BeanUtils.copyProperties(apiBaseInfo, apiBaseInfoRspDto);

            // Blank text leaves the field as copied; malformed JSON fails the whole read with
            // 50002 and names the field.
            if (StringUtils.isNotBlank(apiBaseInfo.getParameters())) {
                try {
                    apiBaseInfoRspDto.setParameters(ObjectMapperUtils.getObjectMapper().readValue(apiBaseInfo.getParameters(), new TypeReference<List<Attribute>>() {
                    }));
                } catch (JsonProcessingException e) {
                    throw new RequestException(ErrorCode.OBJECT_MAPPER_JSON_2_OBJECT_ERROR.status, "[parameters]JSON反序列化失败, "+e.getMessage());
                }
            }

            if (StringUtils.isNotBlank(apiBaseInfo.getPathVariables())) {
                try {
                    apiBaseInfoRspDto.setPathVariables(ObjectMapperUtils.getObjectMapper().readValue(apiBaseInfo.getPathVariables(), new TypeReference<List<Attribute>>() {
                    }));
                } catch (JsonProcessingException e) {
                    throw new RequestException(ErrorCode.OBJECT_MAPPER_JSON_2_OBJECT_ERROR.status, "[pathVariables]JSON反序列化失败, "+e.getMessage());
                }
            }

            return apiBaseInfoRspDto;
        }
        return null;
    }

    public ApiParamsInfoRspDto generateApiRspDto(String resourceKey) {
        // Unlike generateApiBaseRspDto, a missing record throws OBJECT_NOT_RECODE instead of
        // returning null, since callers only pass keys taken from a base record.
        ApiParamsInfo apiParamsInfo = mapperService.queryApiParamsInfo(resourceKey);
        if (null != apiParamsInfo) {
            ApiParamsInfoRspDto apiRspDto = new ApiParamsInfoRspDto();
            BeanUtils.copyProperties(apiParamsInfo, apiRspDto);

            try {
                // Headers are parsed without a blank check, so the stored headers text must be
                // valid JSON for the read to succeed.
                apiRspDto.setHeaders(ObjectMapperUtils.getObjectMapper().readValue(apiParamsInfo.getHeaders(), new TypeReference<List<Attribute>>() {
                }));
            } catch (JsonProcessingException e) {
                throw new RequestException(ErrorCode.OBJECT_MAPPER_JSON_2_OBJECT_ERROR.status, "[headers]JSON反序列化失败, "+e.getMessage());
            }

            // Maps the stored enum name back to MediaType; a null column leaves mediaType unset on
            // the DTO.
            if (null != apiParamsInfo.getMediaType())
                apiRspDto.setMediaType(MediaType.nameToEnum(apiParamsInfo.getMediaType()));

            // the body structure comes from the metadata service
            if (StringUtils.isNotBlank(apiParamsInfo.getMetaKey()) && StringUtils.isNotBlank(apiParamsInfo.getMetaVersion())) {
                // The remote fetch happens only when both meta key and version are non-blank; a
                // failed call surfaces as CallRemoteAgentException from UserErrorDecoder.
                Map<String, FullyObject> body = metaDataAgent.queryObjectFullyLayer(apiParamsInfo.getMetaKey(), apiParamsInfo.getMetaVersion());
                apiRspDto.setBody(body);
            }

            return apiRspDto;
        }

        throw new RequestException(ErrorCode.OBJECT_NOT_RECODE.status,ErrorCode.OBJECT_NOT_RECODE.message +"[request/response]对象不存在, resourceKey : "+ resourceKey);
    }

    @Override
    public List<ApiBaseInfo> queryBaseInfoList(String applicationId, Status status) {
        return mapperService.queryApiBaseInfoOutLines(applicationId, status);
    }

    @Override
    public Map<String, Long> queryApisVersion(List<String> resourceKeys){
        // Keys with no matching record are simply absent from the result. If two records share a
        // key, the later one in the list wins because put overwrites.
        List<ApiBaseInfo> baseInfoList = mapperService.queryApiBaseInfoVersions(resourceKeys);
        Map<String, Long> versions = Maps.newHashMap();
        // A null list from the mapper yields an empty map rather than null.
        if (null != baseInfoList) {
            baseInfoList.forEach( apiBaseInfo -> {
                versions.put(apiBaseInfo.getResourceKey(),apiBaseInfo.getApiVersion());
            });
        }
        return versions;
    }

    public ApiBaseInfo generateApiBaseInfo(ApiBaseInfoReqDto apiBaseInfoReqDto,Long id){
        ApiBaseInfo baseInfo = new ApiBaseInfo();
        // apiType, method and status are enums on the DTO but strings on the entity, so they are
        // written by name after copying. All three must be non-null, or name() throws.
        BeanUtils.copyProperties(apiBaseInfoReqDto, baseInfo);
        if(null != id){
            baseInfo.setId(id);
        }
        baseInfo.setApiType(apiBaseInfoReqDto.getApiType().name());

        baseInfo.setMethod(apiBaseInfoReqDto.getMethod().name());

        baseInfo.setStatus(apiBaseInfoReqDto.getStatus().name());

        // A null list leaves its JSON column null on the entity; otherwise the list is serialised
        // with object2Json.
        if (null != apiBaseInfoReqDto.getParameters()) {
            baseInfo.setParameters(ObjectMapperUtils.object2Json(apiBaseInfoReqDto.getParameters()));
        }
        if (null != apiBaseInfoReqDto.getPathVariables())
            baseInfo.setPathVariables(ObjectMapperUtils.object2Json(apiBaseInfoReqDto.getPathVariables()));
        return baseInfo;
    }

    /**
     * Returns null when the part is omitted, which createApi uses to skip setting the key. Headers
     * always pass through object2Json, and mediaType and bodyType must be present or name()
     * throws.
     */
    public ApiParamsInfo generateCreateApiParamsInfo(ApiParamsInfoReqDto apiReqDto) {
        ApiParamsInfo apiParamsInfo = null;
        if (null != apiReqDto) {
            apiParamsInfo = new ApiParamsInfo();
            BeanUtils.copyProperties(apiReqDto, apiParamsInfo);
            // A new UUID is made for each created part, so the part's key is separate from the
            // base record's key.
            apiParamsInfo.setResourceKey(UUID.randomUUID().toString());

            apiParamsInfo.setHeaders(ObjectMapperUtils.object2Json(apiReqDto.getHeaders()));

            apiParamsInfo.setMediaType(apiReqDto.getMediaType().name());

            apiParamsInfo.setBodyType(apiReqDto.getBodyType().name());
        }
        return apiParamsInfo;
    }


    /**
     * Works like generateCreateApiParamsInfo, but keeps the given existing key so the base record
     * goes on pointing at the same part.
     */
    public ApiParamsInfo generateUpdateApiParamsInfo(ApiParamsInfoReqDto apiParamsInfoReqDto, String resourceKey) {
        ApiParamsInfo apiParamsInfo = null;
        if(null != apiParamsInfoReqDto){
            apiParamsInfo = new ApiParamsInfo();
            BeanUtils.copyProperties(apiParamsInfoReqDto, apiParamsInfo);

            apiParamsInfo.setHeaders(ObjectMapperUtils.object2Json(apiParamsInfoReqDto.getHeaders()));

            apiParamsInfo.setMediaType(apiParamsInfoReqDto.getMediaType().name());

            apiParamsInfo.setBodyType(apiParamsInfoReqDto.getBodyType().name());

            // reuse the existing key, or create one if this part is new
            if (null == resourceKey) {
                apiParamsInfo.setResourceKey(UUID.randomUUID().toString());
            } else {
                apiParamsInfo.setResourceKey(resourceKey);
            }
        }
        return apiParamsInfo;
    }

    /**
     * For CREATE, the given UUID replaces any key the caller sent. For any other operation the
     * caller's key must be present, so setVersion then returns the next version for that existing
     * key.
     */
    private void checkResourceKey(CreateUpdateApiReqDto createUpdateApiReqDto, String resourceKey){
        if(createUpdateApiReqDto.getOperation().equals(Operation.CREATE)){
            createUpdateApiReqDto.getApiBaseInfo().setResourceKey(resourceKey);
        }else{
            CheckUtils.assertParamsNotNull(createUpdateApiReqDto.getApiBaseInfo().getResourceKey(),"resourceKey");
        }
    }

    /**
     * Overwrites any apiVersion sent by the caller with the value from queryNextApiVersion for the
     * current key.
     */
    private void setVersion(CreateUpdateApiReqDto createUpdateApiReqDto){
        createUpdateApiReqDto.getApiBaseInfo().setApiVersion(mapperService.queryNextApiVersion(createUpdateApiReqDto.getApiBaseInfo().getResourceKey()));
    }
}
