/*
 * Implements ApiMapper on top of the generated ApisMapper and builds ApisExample criteria for each
 * query. Incoming ApiDetails are turned into table records by MapperConvertUtils, using the
 * operation type. Updates use optimistic locking: the row must exist, must not be discarded, and
 * must still carry the version the caller read. On success the stored version goes up by one. A
 * missing or discarded row raises RequestException with the OBJECT_NOT_EXIST status.
 */
package com.pelrirex.ultraman.api.management.server.mapper.impl;

import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.dao.Apis;
import com.pelrirex.ultraman.api.management.dao.ApisExample;
import com.pelrirex.ultraman.api.management.dao.ApisWithBLOBs;
import com.pelrirex.ultraman.api.management.dao.mapper.ApisMapper;
import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.server.dto.common.OperationType;
import com.pelrirex.ultraman.api.management.server.exception.RequestException;
import com.pelrirex.ultraman.api.management.server.mapper.ApiMapper;
import com.pelrirex.ultraman.api.management.server.mapper.utils.MapperConvertUtils;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApiMapperService implements ApiMapper {

    @Autowired
    private ApisMapper apisMapper;

    @Override
    public boolean create(ApiDetails apiDetails) {
        // Returns true when the insert affected at least one row.
        ApisWithBLOBs apisRecord = MapperConvertUtils.toApisRecord(OperationType.CREATE, apiDetails);
        return apisMapper.insert(apisRecord) > 0;
    }

    @Override
    public boolean update(ApiDetails apiDetails) {
        // The id arrives as a string and is parsed here, so a non-numeric id throws
        // NumberFormatException before any lookup.
        Long id = Long.parseLong(apiDetails.getId());
        Optional<ApisWithBLOBs> apisOp = queryOne(id);
        if (!apisOp.isPresent()) {
            throw new RequestException(ErrorCode.OBJECT_NOT_EXIST.getStatus(),
                    String.format("can't update, api-id : [%s] not record.", apiDetails.getId()));
        }

        ApisWithBLOBs apis = apisOp.get();
        if (apis.getDiscard()) {
            throw new RequestException(ErrorCode.OBJECT_NOT_EXIST.getStatus(),
                    String.format("can't update a discard record, api-id : [%s] not record.", apiDetails.getId()));
        }

        ApisWithBLOBs apisRecord = MapperConvertUtils.toApisRecord(OperationType.UPDATE, apiDetails);
        // The new version comes from the stored row, not from the request: a stored version of 3
        // is written back as 4.
        apisRecord.setApiVersion(apis.getApiVersion() + 1);

        ApisExample apisExample = new ApisExample();
        // Matching on the version the caller sent means the row is only updated if it has not
        // changed since it was read. If the caller sent 2 but the row now holds 3, no row matches.
        apisExample.createCriteria().andIdEqualTo(id).andApiVersionEqualTo(apiDetails.getApiVersion());
        // A failed version check returns false instead of throwing, so callers must check the
        // result.
        return apisMapper.updateByExampleSelective(apisRecord, apisExample) == 1;
    }

    @Override
    public boolean discard(Long id, Boolean isDiscard) {
        ApisWithBLOBs apisRecord = new ApisWithBLOBs();
        apisRecord.setId(id);
        // Only id and discard are set, so the selective update writes the discard column and
        // leaves every other column as it is.
        apisRecord.setDiscard(isDiscard);
        return apisMapper.updateByPrimaryKeySelective(apisRecord) > 0;
    }

    @Override
    public Optional<ApisWithBLOBs> queryOneByUnique(String appId, String apiServiceCode, String apiCode) {
        ApisExample apisExample = new ApisExample();
        ApisExample.Criteria criteria = apisExample.createCriteria();
        criteria.andApplicationIdEqualTo(appId);
        criteria.andApiServiceCodeEqualTo(apiServiceCode);
        criteria.andApiCodeEqualTo(apiCode);
        List<ApisWithBLOBs> apis = apisMapper.selectByExampleWithBLOBs(apisExample);
        // If several rows share the triple, the first one returned is used. No match yields an
        // empty Optional.
        return null != apis && !apis.isEmpty() ? Optional.of(apis.get(0)) : Optional.empty();
    }

    @Override
    public Optional<ApisWithBLOBs> queryOne(Long id) {
        return Optional.ofNullable(apisMapper.selectByPrimaryKey(id));
    }

    @Override
    public Collection<ApisWithBLOBs> queryFullApis(String appId, Boolean discarded) {
        ApisExample apisExample = new ApisExample();
        ApisExample.Criteria criteria = apisExample.createCriteria();
        criteria.andApplicationIdEqualTo(appId);
        // A null discarded flag adds no filter, so rows in either state are returned.
        if (null != discarded) {
            criteria.andDiscardEqualTo(discarded);
        }
        // Rows are ordered by creation time, ascending by default.
        apisExample.setOrderByClause("create_time");
        return apisMapper.selectByExampleWithBLOBs(apisExample);
    }

    @Override
    public Collection<Apis> querySimpleApis(String appId, Boolean discarded) {
        ApisExample apisExample = new ApisExample();
        ApisExample.Criteria criteria = apisExample.createCriteria();
        criteria.andApplicationIdEqualTo(appId);
        if (null != discarded) {
            criteria.andDiscardEqualTo(discarded);
        }
        // No order clause is set here, unlike queryFullApis, so the database decides the row
        // order.
        return apisMapper.selectByExample(apisExample);
    }

    @Override
    public Boolean deleted(String appId, String apiServiceCode, String apiCode) {
        ApisExample apisExample = new ApisExample();
        ApisExample.Criteria criteria = apisExample.createCriteria();
        criteria.andApplicationIdEqualTo(appId);
        criteria.andApiServiceCodeEqualTo(apiServiceCode);
        criteria.andApiCodeEqualTo(apiCode);
        apisMapper.deleteByExample(apisExample);
        // Returns true whether zero or many rows matched the delete.
        return true;
    }
}
