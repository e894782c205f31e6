package com.pelrirex.ultraman.api.management.server.service;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.ApiPublish;
import com.pelrirex.ultraman.api.management.server.dto.req.CreateUpdateApiReqDto;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Manages the API definitions of an application and their published snapshots. In
 * ApiManagementService, missing parameters and failed writes raise RequestException. A Boolean
 * false comes back only from replace when applicationId, serviceCode or apiCode is null, or from
 * discard and deleted as the mapper reports it. publish fails when the application has no
 * non-discarded API.
 */
public interface ApiManagement {


    /**
     * create or update a api
     * @param createUpdateApiReqDto
     * @return
     */
    String createOrUpdate(CreateUpdateApiReqDto createUpdateApiReqDto);

    /**
     * create apis in the transactional context.
     * @param apiDetails
     * @return
     */
    Boolean batchCreate(List<ApiDetails> apiDetails);
    /**
     * discard api from application.
     * @param id
     * @param discard
     * @return
     */
    Boolean discard(Long id, Boolean discard);

    /**
     * query one api by id
     * @param id
     * @return
     */
    Optional<ApiDetails> queryOne(Long id);


    /**
     * query api list
     * @param appId
     * @param simple
     * @param discard
     * @return
     */
    Collection<ApiDetails> queries(String appId, Boolean simple, Boolean discard);


    /**
     * default publish unpublished api list
     * @param appId
     * @return  publish version
     */
    int publish(String appId, String publisher);

    /**
     * 查询指定应用指定版本的所有已发布接口的全量信息
     * @param appId
     * @param publishVersion
     * @return
     */
    Collection<ApiPublish> queryApiPublish(String appId, Long id, Integer publishVersion);

    /**
     * 查询指定应用指定版本的所有已发布接口的基本信息
     * @param appId
     * @param publishVersion
     * @return
     */
    Collection<ApiPublish> querySimpleApiPublish(String appId, Long id, Integer publishVersion);


    /**
     * query current publish version
     * @param appId
     * @return int
     */
    Integer showPublishVersion(String appId);

    /**
     * delete api by appId, serviceCode and apiCode
     * @param appId
     * @param serviceCode
     * @param apiCode
     * @return
     */
    Boolean deleted(String appId, String serviceCode, String apiCode);


    /**
     * replace to insert
     * @param apiDetails
     * @return
     */
    Boolean replace(ApiDetails apiDetails);
}
