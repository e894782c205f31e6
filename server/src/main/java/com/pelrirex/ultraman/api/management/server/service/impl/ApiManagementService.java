/*
 * Keeps API definitions and publishes them as versioned snapshots, turning mapper rows into pojo
 * objects on every read. createOrUpdate runs initCheck first, which validates the request and, for
 * CREATE, fills in a new snowflake id and default retries before the mapper create or update is
 * chosen by operation type. replace looks an API up by applicationId, serviceCode and apiCode,
 * adopts the stored id and apiVersion when found, and then goes through createOrUpdate.
 * batchCreate runs replace for each element inside one transaction. publish copies the
 * application's full API rows into publish rows that share one version, time and publisher rule.
 */
package com.pelrirex.ultraman.api.management.server.service.impl;

import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.commons.id.SnowFlakeIdGenerator;
import com.pelrirex.ultraman.api.management.dao.Apis;
import com.pelrirex.ultraman.api.management.dao.ApisPublish;
import com.pelrirex.ultraman.api.management.dao.ApisPublishWithBLOBs;
import com.pelrirex.ultraman.api.management.dao.ApisWithBLOBs;
import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.ApiPublish;
import com.pelrirex.ultraman.api.management.server.dto.common.Constant;
import com.pelrirex.ultraman.api.management.server.dto.common.OperationType;
import com.pelrirex.ultraman.api.management.server.dto.req.CreateUpdateApiReqDto;
import com.pelrirex.ultraman.api.management.server.exception.RequestException;
import com.pelrirex.ultraman.api.management.server.mapper.ApiMapper;
import com.pelrirex.ultraman.api.management.server.mapper.PublishMapper;
import com.pelrirex.ultraman.api.management.server.mapper.utils.MapperConvertUtils;
import com.pelrirex.ultraman.api.management.server.service.ApiManagement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ApiManagementService implements ApiManagement {

    @Autowired
    private ApiMapper apiMapper;

    @Autowired
    private PublishMapper publishMapper;

    @Resource
    private SnowFlakeIdGenerator snowFlakeIdGenerator;




    @Override
    public String createOrUpdate(CreateUpdateApiReqDto createUpdateApiReqDto) {
        // Must run before the switch: it throws on missing fields and, for CREATE, writes the new
        // snowflake id into apiDetails, which is the id returned below.
        initCheck(createUpdateApiReqDto);
        boolean ret = false;

        switch (createUpdateApiReqDto.getType()) {
            case CREATE:
                ret = apiMapper.create(createUpdateApiReqDto.getApiDetails());
                break;
            case UPDATE:
                ret = apiMapper.update(createUpdateApiReqDto.getApiDetails());
                break;
            default:
                // A null type has already been rejected by initCheck, so name() is safe here; any
                // OperationType other than CREATE or UPDATE ends up here.
                throw new RequestException(ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getStatus(),
                        String.format("un-support operationType [%s].",
                                createUpdateApiReqDto.getType().name()));
        }

        // A false mapper result becomes an OBJECT_NOT_RECODE exception, so callers never get null;
        // the id is the generated one for CREATE or the caller's for UPDATE.
        if (ret) {
            return createUpdateApiReqDto.getApiDetails().getId();
        }
        throw new RequestException(ErrorCode.OBJECT_NOT_RECODE.getStatus(),
                String.format("api operation [%s] failed.",
                createUpdateApiReqDto.getType().name()));
    }


    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean batchCreate(List<ApiDetails> apiDetailsList) {
        // An empty list writes nothing and returns true.
        for (int i =0; i < apiDetailsList.size(); i ++) {
            try {
                ApiDetails apiDetails = apiDetailsList.get(i);
                if (! replace(apiDetails)) {
                    // This throw is caught just below and wrapped again, so the message reads "pos
                    // [n] ... message : [batch create failed.]".
                    throw new RequestException(ErrorCode.OBJECT_NOT_RECODE.getStatus(),
                            "batch create failed.");
                }
            } catch (Exception e) {
                // Position is 1-based: a failure on the third element reports pos [3]. Throwing
                // out of this method makes the transaction roll back the rows written for earlier
                // elements.
                throw new RequestException(ErrorCode.OBJECT_NOT_RECODE.getStatus(),
                        String.format("pos [%d], apiCode [%s] create failed, message : [%s]",
                        i + 1, apiDetailsList.get(i).getApiCode(), e.getMessage()));
            }
        }

        return true;
    }


    @Override
    public Boolean discard(Long id, Boolean discard) {
        // Both values are required; the discard flag itself is passed on unchanged, so the same
        // call can set or clear it.
        if (null == id || null == discard) {
            throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                    "discard api failed, id/discard-flag could not be null.");
        }

        return apiMapper.discard(id, discard);
    }

    @Override
    public Optional<ApiDetails> queryOne(Long id) {
        if (null == id) {
            throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                    "query one api failed, id could not be null.");
        }

        Optional<ApisWithBLOBs> apis = apiMapper.queryOne(id);
        // Conversion runs only when a row was found; otherwise an empty Optional is returned.
        return apis.map(MapperConvertUtils::toApiDetails);
    }


    /**
     * query api list
     * @param appId
     * @param simple
     * @param discard
     * @return
     */
    @Override
    public Collection<ApiDetails> queries(String appId, Boolean simple, Boolean discard) {

        if (StringUtils.isBlank(appId)) {
            throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                    "queries api failed, appId could not be null.");
        }

        Collection<ApiDetails> apiDetails = new ArrayList<>();
        // Only an explicit false selects full rows; null or true both take the simple branch, e.g.
        // simple = null uses querySimpleApis and toApiBasic.
        if (null != simple &&  ! simple) {
            Collection<ApisWithBLOBs> apis = apiMapper.queryFullApis(appId, discard);
            apis.forEach(result -> {
                apiDetails.add(MapperConvertUtils.toApiDetails(result));
            });
        } else {
            Collection<Apis> apis = apiMapper.querySimpleApis(appId, discard);
            apis.forEach(result -> {
                apiDetails.add(MapperConvertUtils.toApiBasic(result));
            });
        }
        return apiDetails;
    }


    /**
     * publish default publish unpublished api list
     * @param appId
     * @return  publish version
     */
    @Override
    public int publish(String appId, String publisher) {
        // The current version is read once and used both to stamp every row and as the argument to
        // publishApis.
        Integer version = publishMapper.showVersion(appId);
        // The discard flag false is passed, so only rows matched by that flag are published.
        Collection<ApisWithBLOBs> apisList = apiMapper.queryFullApis(appId, false);

        // No matching APIs means nothing is published and OBJECT_NOT_EXIST is thrown.
        if (null == apisList || apisList.isEmpty()) {
            throw new RequestException(ErrorCode.OBJECT_NOT_EXIST.getStatus(),
                    "can't publish because api list is null.");
        }
        List<ApisPublishWithBLOBs> apisPublishes = new ArrayList<>();
        // One timestamp for the whole loop, so all rows of a single publish carry the same publish
        // time.
        Date nowTime = new Date();


        apisList.forEach(apis -> {
            ApisPublishWithBLOBs apisPublish = new ApisPublishWithBLOBs();
            // Copies properties with matching names from the API row; version, time and publisher
            // are then set explicitly on top.
            BeanUtils.copyProperties(apis,apisPublish);
            apisPublish.setPublishVersion(MapperConvertUtils.toPublishVersion(version));
            apisPublish.setPublishTime(nowTime);
            // With a null publisher each row falls back to its own createUserName, so rows of one
            // publish can name different publishers; an empty string is not treated as missing.
            if (null == publisher) {
                apisPublish.setPublisher(apis.getCreateUserName());
            } else {
                apisPublish.setPublisher(publisher);
            }
            apisPublishes.add(apisPublish);
        });

        return publishMapper.publishApis(appId, apisPublishes, version);
    }


    /**
     * 查询指定应用指定版本的所有已发布接口的全量信息
     * @param appId
     * @param publishVersion
     * @return
     */
    @Override
    public Collection<ApiPublish> queryApiPublish(String appId, Long id,  Integer publishVersion) {
        Collection<ApisPublishWithBLOBs> apisList = publishMapper.showPublish(appId, id, publishVersion);
        Collection<ApiPublish> apisPublishes = new ArrayList<>();
        // A null or empty mapper result gives an empty list, so this method never returns null.
        if (null != apisList && ! apisList.isEmpty()) {
            apisList.forEach(apis -> {
                apisPublishes.add(MapperConvertUtils.toApiPublish(apis));
            });
        }
        return apisPublishes;
    }


    /**
     * 查询指定应用指定版本的所有已发布接口的基本信息
     * @param appId
     * @param publishVersion
     * @return
     */
    @Override
    public Collection<ApiPublish> querySimpleApiPublish(String appId, Long id, Integer publishVersion) {
        Collection<ApisPublish> apisList = publishMapper.showPublishSimple(appId, id, publishVersion);
        Collection<ApiPublish> apisPublishes = new ArrayList<>();
        // Same null handling as queryApiPublish, but rows are converted with toApiBasic.
        if (null != apisList && ! apisList.isEmpty()) {
            apisList.forEach(apis -> {
                apisPublishes.add(MapperConvertUtils.toApiBasic(apis));
            });
        }
        return apisPublishes;
    }

    /**
     * query current publish version
     * @param appId
     * @return int
     */
    @Override
    public Integer showPublishVersion(String appId) {
        return publishMapper.showVersion(appId);
    }


    /**
     * delete api by appId, serviceCode and apiCode
     * @param appId
     * @param serviceCode
     * @param apiCode
     * @return
     */
    @Override
    public Boolean deleted(String appId, String serviceCode, String apiCode) {
        // Arguments go to the mapper without validation.
        return apiMapper.deleted(appId, serviceCode, apiCode);
    }

    @Override
    public Boolean replace(ApiDetails apiDetails) {
        // Missing key fields give false instead of an exception, which batchCreate reports as a
        // failure; blank values pass this null check and are rejected later by initCheck.
        if (null == apiDetails.getApplicationId()  || null == apiDetails.getServiceCode()
         || null == apiDetails.getApiCode()) {
            return false;
        }
        OperationType operationType = OperationType.CREATE;
        Optional<ApisWithBLOBs> apisOp =
                apiMapper.queryOneByUnique(apiDetails.getApplicationId(),
                        apiDetails.getServiceCode(),
                        apiDetails.getApiCode());

        // An existing row with the same key turns this into an UPDATE on that row's id, and the
        // caller's apiVersion is replaced by the stored one.
        if (apisOp.isPresent()) {
            apiDetails.setId(apisOp.get().getId().toString());
            apiDetails.setApiVersion(apisOp.get().getApiVersion());
            operationType = OperationType.UPDATE;
        }

        // createOrUpdate throws on any failure, so reaching the return means the write succeeded;
        // the returned id is not used.
        createOrUpdate(new CreateUpdateApiReqDto(operationType,
                apiDetails));

        return true;
    }

    /**
     * Validates and also mutates apiDetails: for CREATE it sets retries and the id.
     */
    private void initCheck(CreateUpdateApiReqDto createUpdateApiReqDto) {
        if (null == createUpdateApiReqDto.getType()) {
            throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                    "operation type could not be null.");
        }
        if (null == createUpdateApiReqDto.getApiDetails()) {
            throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                    String.format("[%s], apiDetails could not be null.", createUpdateApiReqDto.getType().name()));
        }
        ApiDetails apiDetails = createUpdateApiReqDto.getApiDetails();

        // UPDATE needs only a non-null id (blank is accepted) plus applicationId; CREATE needs
        // apiCode, serviceCode, url and method.
        if (createUpdateApiReqDto.getType().equals(OperationType.UPDATE)) {
            if (null == apiDetails.getId()) {
                throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                        String.format("[%s], id could not be null.", createUpdateApiReqDto.getType().name()));
            }
        } else {
            if (StringUtils.isBlank(apiDetails.getApiCode())) {
                throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                        String.format("[%s], apiCode not be null.", createUpdateApiReqDto.getType().name()));
            }
            if (StringUtils.isBlank(apiDetails.getServiceCode())) {
                throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                        String.format("[%s], serviceCode not be null.", createUpdateApiReqDto.getType().name()));
            }
            if (StringUtils.isBlank(apiDetails.getUrl())) {
                throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                        String.format("[%s], url not be null.", createUpdateApiReqDto.getType().name()));
            }
            if (null == apiDetails.getMethod()) {
                throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                        String.format("[%s], method not be null.", createUpdateApiReqDto.getType().name()));
            }
            // The default retry count is applied only on CREATE; an UPDATE keeps whatever retries
            // value was sent.
            if (null == apiDetails.getRetries()) {
                apiDetails.setRetries(Constant.NO_RETRY);
            }
            // Any id supplied with a CREATE is overwritten by a fresh snowflake id.
            apiDetails.setId(snowFlakeIdGenerator.nextId().toString());
        }
        // Checked for both types after the type-specific checks, so on CREATE a new id has already
        // been written into apiDetails when this throws.
        if (StringUtils.isBlank(apiDetails.getApplicationId())) {
            throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(),
                    String.format("[%s], applicationId could not be null.", createUpdateApiReqDto.getType().name()));
        }
    }
}
