/*
 * Contract for persisting API definitions and reading them back. Rows are keyed either by numeric
 * id or by the application id, service code and API code together. ApiMapperService implements it
 * over the generated Apis table mapper.
 */
package com.pelrirex.ultraman.api.management.server.mapper;

import com.pelrirex.ultraman.api.management.dao.Apis;
import com.pelrirex.ultraman.api.management.dao.ApisWithBLOBs;
import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;

import java.util.Collection;
import java.util.Optional;

public interface ApiMapper {

    boolean create(ApiDetails apis);

    boolean update(ApiDetails apis);

    boolean discard(Long id, Boolean isDiscard);

    Optional<ApisWithBLOBs> queryOneByUnique(String appId, String apiServiceCode, String apiCode);

    Optional<ApisWithBLOBs> queryOne(Long id);

    /**
     * In the shown implementation, a null discarded filter lists rows whether or not they are
     * discarded.
     */
    Collection<ApisWithBLOBs> queryFullApis(String appId, Boolean discarded);

    Collection<Apis> querySimpleApis(String appId, Boolean discarded);

    Boolean deleted(String appId, String apiServiceCode, String apiCode);
}
