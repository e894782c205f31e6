/*
 * Defines the API-management operations. It can create or update an API definition together with
 * its request and response parts, change its status, and read one API in full. It can also list
 * base info by application and status, and map resource keys to their current versions.
 */
package com.pelrirex.ultraman.api.management.server.service;

import com.calnelor.ultramanapi.entity.ApiBaseInfo;
import com.pelrirex.ultraman.api.management.support.dto.common.Status;
import com.pelrirex.ultraman.api.management.support.dto.req.CreateUpdateApiReqDto;
import com.pelrirex.ultraman.api.management.support.dto.rsp.CreateUpdateApiRspDto;
import com.pelrirex.ultraman.api.management.support.dto.rsp.QueryApiRspDto;

import java.util.List;
import java.util.Map;

public interface IApiManagementService {

    CreateUpdateApiRspDto createApi(CreateUpdateApiReqDto createUpdateApiReqDto);

    CreateUpdateApiRspDto updateApi(Long id, CreateUpdateApiReqDto createUpdateApiReqDto);

    Boolean updateApiStatus(Long id, Status status);

    QueryApiRspDto queryApiInfo(Long id);

    List<ApiBaseInfo> queryBaseInfoList(String applicationId, Status status);


    Map<String, Long> queryApisVersion(List<String> resourceKeys);

}
