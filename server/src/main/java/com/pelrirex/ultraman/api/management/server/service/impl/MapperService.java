/*
 * Wraps the MyBatis-Plus services for API base records and their request/response parameter
 * records, so that callers get whole-API create and update plus several lookups keyed by id or
 * resource key. createApi and updateApi write the base record first and touch the parameter
 * records only when that write reports success. The public methods all catch any exception and
 * rethrow it as InternalAdaptException with the database-operation error code and the method's
 * name. Inside the two transactional methods, that rethrow rolls back the rows already written.
 */
package com.pelrirex.ultraman.api.management.server.service.impl;

import static com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode.DATA_BASE_OPERATION_ERROR;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.calnelor.ultramanapi.entity.ApiBaseInfo;
import com.calnelor.ultramanapi.entity.ApiParamsInfo;
import com.calnelor.ultramanapi.service.impl.ApiBaseInfoServiceImpl;
import com.calnelor.ultramanapi.service.impl.ApiParamsInfoServiceImpl;
import com.pelrirex.ultraman.api.management.server.exception.InternalAdaptException;
import com.pelrirex.ultraman.api.management.support.dto.common.Status;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MapperService {
    /**
     * Persists request/response parameter rows, which are matched by resource_key rather than by
     * id.
     */
    @Autowired
    private ApiParamsInfoServiceImpl apiParamsInfoService;

    @Autowired
    private ApiBaseInfoServiceImpl apiBaseInfoService;

    /**
     * Because rollbackFor is Exception and the catch rethrows, a failure saving the response rolls
     * back the base row and the request row saved before it.
     */
    @Transactional(rollbackFor = Exception.class)
    public void createApi(ApiBaseInfo apiBaseInfo, ApiParamsInfo request, ApiParamsInfo response){
        try{
            /* 插入 ApiBaseInfo */
            if(apiBaseInfoService.save(apiBaseInfo)){
                /* 插入 request 节点 */
                if(null != request){
                    apiParamsInfoService.save(request);
                }
                /* 插入 response 节点 */
                if(null != response){
                    apiParamsInfoService.save(response);
                }
            }
        }catch (Exception e){
            // The method name is written as a literal here, while the other methods read it from
            // the stack trace.
            throw new InternalAdaptException(
                    DATA_BASE_OPERATION_ERROR.getStatus(),
                    DATA_BASE_OPERATION_ERROR.getMessage() + ", [" + "createApi]" +
                            ", reason : " + e.getMessage());
        }
    }

    @Transactional(rollbackFor = Exception.class)
    public void updateApi(ApiBaseInfo apiBaseInfo, ApiParamsInfo request, ApiParamsInfo response){
        try{
            // A false result from updateById, for example when no row has that id, silently skips
            // both parameter updates.
            if(updateApiBaseInfo(apiBaseInfo)){
                if(null != request){
                    updateApiParamsInfo(request);
                }
                if(null != response){
                    updateApiParamsInfo(response);
                }
            }
        }catch (Exception e){
            throw new InternalAdaptException(
                    DATA_BASE_OPERATION_ERROR.getStatus(),
                    DATA_BASE_OPERATION_ERROR.getMessage() + ", [" + Thread.currentThread().getStackTrace()[1].getMethodName() +
                            "], reason : " + e.getMessage());
        }
    }

    public boolean updateApiBaseInfo(ApiBaseInfo apiBaseInfo){
        try{
            return apiBaseInfoService.updateById(apiBaseInfo);
        }catch (Exception e){
            throw new InternalAdaptException(
                    DATA_BASE_OPERATION_ERROR.getStatus(),
                    DATA_BASE_OPERATION_ERROR.getMessage() + ", [" + Thread.currentThread().getStackTrace()[1].getMethodName() +
                            "], reason : " + e.getMessage());
        }
    }

    /**
     * The update is not transactional on its own; it joins updateApi's transaction when called
     * from there.
     */
    public boolean updateApiParamsInfo(@NotNull @Valid ApiParamsInfo request){
        // A null request throws NullPointerException here, before the try, so it is not wrapped.
        // Every row sharing this resource_key is updated, not just one.
        Wrapper<ApiParamsInfo> moduleWrapper = new UpdateWrapper<ApiParamsInfo>().eq("resource_key", request.getResourceKey());
        try{
            return apiParamsInfoService.update(request, moduleWrapper);
        }catch (Exception e){
            throw new InternalAdaptException(
                    DATA_BASE_OPERATION_ERROR.getStatus(),
                    DATA_BASE_OPERATION_ERROR.getMessage() + ", [" + Thread.currentThread().getStackTrace()[1].getMethodName() +
                            "], reason : " + e.getMessage());
        }
    }

    public ApiBaseInfo queryById(Long id){
        Wrapper<ApiBaseInfo> moduleWrapper = new QueryWrapper<ApiBaseInfo>().eq("id", id);
        try{
            // getOne expects at most one match; null is returned when the id does not exist.
            return apiBaseInfoService.getOne(moduleWrapper);
        }catch (Exception e){
            throw new InternalAdaptException(
                    DATA_BASE_OPERATION_ERROR.getStatus(),
                    DATA_BASE_OPERATION_ERROR.getMessage() + ", [" + Thread.currentThread().getStackTrace()[1].getMethodName() +
                            "], reason : " + e.getMessage());
        }
    }

    /**
     * Versions are counted per resource key and start at 1.
     */
    public Long queryNextApiVersion(String resourceKey){
        Wrapper<ApiBaseInfo> moduleWrapper = new QueryWrapper<ApiBaseInfo>()
                .select("api_version")
                .eq("resource_key", resourceKey)
                .orderByDesc("api_version")
                .last("limit 1");
        try{
            ApiBaseInfo apiBaseInfo = apiBaseInfoService.getOne(moduleWrapper);
            // With versions 1 and 3 stored for a key, the descending order and limit return 3,
            // giving 4. With no rows, the result is 1.
            return null == apiBaseInfo ? 1L : apiBaseInfo.getApiVersion() + 1;
        }catch (Exception e){
            throw new InternalAdaptException(
                    DATA_BASE_OPERATION_ERROR.getStatus(),
                    DATA_BASE_OPERATION_ERROR.getMessage() + ", [" + Thread.currentThread().getStackTrace()[1].getMethodName() +
                            "], reason : " + e.getMessage());
        }
    }

    public ApiParamsInfo queryApiParamsInfo(String resourceKey){
        Wrapper<ApiParamsInfo> moduleWrapper = new QueryWrapper<ApiParamsInfo>().eq("resource_key", resourceKey);
        try{
            // If several parameter rows share the key, getOne fails and the failure surfaces as
            // InternalAdaptException.
            return apiParamsInfoService.getOne(moduleWrapper);
        }catch (Exception e){
            throw new InternalAdaptException(
                    DATA_BASE_OPERATION_ERROR.getStatus(),
                    DATA_BASE_OPERATION_ERROR.getMessage() + ", [" + Thread.currentThread().getStackTrace()[1].getMethodName() +
                            "], reason : " + e.getMessage());
        }
    }

    /**
     * Returns only the selected columns. The status is compared by its enum constant name, and a
     * null status fails before the try.
     */
    public List<ApiBaseInfo> queryApiBaseInfoOutLines(String applicationId, Status status){
        Wrapper<ApiBaseInfo> moduleWrapper = new QueryWrapper<ApiBaseInfo>()
                .select("id", "api_type", "application_name", "api_code", "api_name","resource_key",
                        "api_version", "url", "method", "idempotent", "status")
                .eq("application_id", applicationId)
                .eq("status", status.name())
                // the latest version of each resource key in this status
                .apply("api_version = (select max(v.api_version) from api_base_info v"
                        + " where v.resource_key = api_base_info.resource_key and v.status = api_base_info.status)")
                .orderByDesc("api_version");
        try{
            return apiBaseInfoService.list(moduleWrapper);
        }catch (Exception e){
            throw new InternalAdaptException(
                    DATA_BASE_OPERATION_ERROR.getStatus(),
                    DATA_BASE_OPERATION_ERROR.getMessage() + ", [" + Thread.currentThread().getStackTrace()[1].getMethodName() +
                            "], reason : " + e.getMessage());
        }
    }

    /**
     * The resulting entities carry only resourceKey and apiVersion. The alias lets the aggregated
     * max map onto the apiVersion field, so keys with versions 2 and 5 yield one entry with
     * version 5.
     */
    public List<ApiBaseInfo> queryApiBaseInfoVersions(List<String> resourceKeys){
        Wrapper<ApiBaseInfo> moduleWrapper = new QueryWrapper<ApiBaseInfo>()
                .select("resource_key", "max(api_version) as api_version")
                .groupBy("resource_key")
                .in("resource_key", resourceKeys)
                .orderByDesc("api_version");
        try{
            return apiBaseInfoService.list(moduleWrapper);
        }catch (Exception e){
            throw new InternalAdaptException(
                    DATA_BASE_OPERATION_ERROR.getStatus(),
                    DATA_BASE_OPERATION_ERROR.getMessage() + ", [" + Thread.currentThread().getStackTrace()[1].getMethodName() +
                            "], reason : " + e.getMessage());
        }
    }

}
