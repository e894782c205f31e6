/*
 * Stores and reads published API snapshots. A per-application row in the version table holds the
 * current publish version. showVersion reads it, and toApisPublishExample falls back to it when a
 * caller omits the version. publishApis runs in one transaction that rolls back on any exception:
 * it advances the version row, inserting it on the first publish, then batch-inserts the snapshot
 * rows. A failed version update or a short insert therefore undoes both steps.
 */
package com.pelrirex.ultraman.api.management.server.mapper.impl;

import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.dao.ApisPublish;
import com.pelrirex.ultraman.api.management.dao.ApisPublishExample;
import com.pelrirex.ultraman.api.management.dao.ApisPublishVersion;
import com.pelrirex.ultraman.api.management.dao.ApisPublishVersionExample;
import com.pelrirex.ultraman.api.management.dao.ApisPublishWithBLOBs;
import com.pelrirex.ultraman.api.management.dao.mapper.ApisPublishMapper;
import com.pelrirex.ultraman.api.management.dao.mapper.ApisPublishVersionMapper;
import com.pelrirex.ultraman.api.management.server.exception.RequestException;
import com.pelrirex.ultraman.api.management.server.mapper.PublishMapper;
import com.pelrirex.ultraman.api.management.server.mapper.extend.ApisPublishExtendMapper;
import com.pelrirex.ultraman.api.management.server.mapper.utils.MapperConvertUtils;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class PublishMapperService implements PublishMapper {

    @Autowired
    private ApisPublishVersionMapper versionMapper;

    @Autowired
    private ApisPublishMapper apisPublishMapper;

    @Autowired
    private ApisPublishExtendMapper apisPublishExtendMapper;

    @Override
    public Collection<ApisPublishWithBLOBs> showPublish(String appId, Long id, Integer version) {
        ApisPublishExample apisPublishExample = toApisPublishExample(appId, id, version);
        return apisPublishMapper.selectByExampleWithBLOBs(apisPublishExample);
    }

    @Override
    public Collection<ApisPublish> showPublishSimple(String appId, Long id, Integer version) {
        ApisPublishExample apisPublishExample = toApisPublishExample(appId, id, version);
        return apisPublishMapper.selectByExample(apisPublishExample);
    }

    /**
     * Builds the filter shared by both show methods from the application id, a publish version and
     * an optional API id. A null version is resolved to the current one, and the method throws
     * OBJECT_NOT_RECODE if the application has never published.
     */
    private ApisPublishExample toApisPublishExample(String appId, Long id, Integer version) {
        ApisPublishExample apisPublishExample = new ApisPublishExample();
        ApisPublishExample.Criteria criteria = apisPublishExample.createCriteria();
        criteria.andApplicationIdEqualTo(appId);
        if (null == version) {
            version = showVersion(appId);
            if (null == version) {
                throw new RequestException(ErrorCode.OBJECT_NOT_RECODE.getStatus(),
                        String.format("no publish version detached by appId [%s].", appId));
            }
        }
        criteria.andPublishVersionEqualTo(version);
        // A null id matches every API in the chosen version.
        if (null != id) {
            criteria.andIdEqualTo(id);
        }
        return apisPublishExample;
    }

    @Override
    public Integer showVersion(String appId) {
        ApisPublishVersionExample example = new ApisPublishVersionExample();
        example.createCriteria().andApplicationIdEqualTo(appId);
        List<ApisPublishVersion> versions = versionMapper.selectByExample(example);
        if (null != versions && !versions.isEmpty()) {
            // If several version rows match the application, only the first row's version is used.
            return versions.get(0).getVersion();
        }
        // Null means the application has not published yet; publishApis also treats a null current
        // version as a first publish.
        return null;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public int publishApis(String appId, List<ApisPublishWithBLOBs> apis, Integer currentVersion) {
        ApisPublishVersion apisPublishVersion = new ApisPublishVersion();
        // MapperConvertUtils derives the target version from the current one, and it is also
        // called when the current version is null.
        int targetVersion = MapperConvertUtils.toPublishVersion(currentVersion);
        apisPublishVersion.setVersion(targetVersion);
        if (null == currentVersion) {
            apisPublishVersion.setApplicationId(appId);
            // First publish: a new version row is inserted for the application.
            versionMapper.insert(apisPublishVersion);
        } else {
            ApisPublishVersionExample example = new ApisPublishVersionExample();
            // Matching on the old version acts as a guard. If another publish has already moved
            // the row, zero rows update, and the exception rolls back the transaction.
            example.createCriteria().andApplicationIdEqualTo(appId).andVersionEqualTo(currentVersion);
            if (1 > versionMapper.updateByExampleSelective(apisPublishVersion, example)) {
                throw new RequestException(ErrorCode.OBJECT_NOT_RECODE.getStatus(),
                        "update publish version failed.");
            }
        }
        // The target version is not stamped onto the rows here; each row is inserted with whatever
        // publishVersion it already carries.
        int publishSize = apisPublishExtendMapper.batchInsert(apis);
        // A count mismatch throws, and because rollbackFor covers Exception, the version change is
        // rolled back as well.
        if (publishSize != apis.size()) {
            throw new RequestException(ErrorCode.OBJECT_NOT_RECODE.getStatus(),
                    String.format("publish size [%d] != expected size [%d], appId [%s]",
                            publishSize, apis.size(), appId));
        }
        // Returns the version just written to the version table.
        return targetVersion;
    }


}
