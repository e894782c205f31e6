/*
 * Declares the MyBatis statements for Apis rows using two record types, plain Apis and
 * ApisWithBLOBs: inserts, key lookups and the selective and WithBLOBs updates use ApisWithBLOBs,
 * while updateByExample and updateByPrimaryKey accept plain Apis.
 */
package com.pelrirex.ultraman.api.management.dao.mapper;

import com.pelrirex.ultraman.api.management.dao.Apis;
import com.pelrirex.ultraman.api.management.dao.ApisExample;
import com.pelrirex.ultraman.api.management.dao.ApisWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApisMapper {
    int countByExample(ApisExample example);

    int deleteByExample(ApisExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ApisWithBLOBs record);

    int insertSelective(ApisWithBLOBs record);

    List<ApisWithBLOBs> selectByExampleWithBLOBs(ApisExample example);

    /**
     * Returns plain Apis objects, unlike selectByExampleWithBLOBs, so callers that need the
     * ApisWithBLOBs type must call that method instead.
     */
    List<Apis> selectByExample(ApisExample example);

    ApisWithBLOBs selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ApisWithBLOBs record, @Param("example") ApisExample example);

    int updateByExampleWithBLOBs(@Param("record") ApisWithBLOBs record, @Param("example") ApisExample example);

    int updateByExample(@Param("record") Apis record, @Param("example") ApisExample example);

    int updateByPrimaryKeySelective(ApisWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(ApisWithBLOBs record);

    int updateByPrimaryKey(Apis record);
}
