/*
 * Contract for publishing a snapshot of an application's APIs under a version number and for
 * reading a given version, or the current one, back. PublishMapperService implements it.
 */
package com.pelrirex.ultraman.api.management.server.mapper;

import com.pelrirex.ultraman.api.management.dao.ApisPublish;
import com.pelrirex.ultraman.api.management.dao.ApisPublishWithBLOBs;

import java.util.Collection;
import java.util.List;

public interface PublishMapper {


    Collection<ApisPublishWithBLOBs> showPublish(String appId, Long id, Integer version);

    Collection<ApisPublish> showPublishSimple(String appId, Long id, Integer version);

    Integer showVersion(String appId);

    int publishApis(String appId, List<ApisPublishWithBLOBs> apis, Integer version);
}
