/*
 * Declares the MyBatis statements for ApisPublish rows and has no primary-key methods, so every
 * read, update and delete is driven by the criteria in an ApisPublishExample.
 */
package com.pelrirex.ultraman.api.management.dao.mapper;

import com.pelrirex.ultraman.api.management.dao.ApisPublish;
import com.pelrirex.ultraman.api.management.dao.ApisPublishExample;
import com.pelrirex.ultraman.api.management.dao.ApisPublishWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApisPublishMapper {
    int countByExample(ApisPublishExample example);

    int deleteByExample(ApisPublishExample example);

    int insert(ApisPublishWithBLOBs record);

    int insertSelective(ApisPublishWithBLOBs record);

    List<ApisPublishWithBLOBs> selectByExampleWithBLOBs(ApisPublishExample example);

    /**
     * Yields ApisPublish objects; use selectByExampleWithBLOBs to get ApisPublishWithBLOBs
     * instead.
     */
    List<ApisPublish> selectByExample(ApisPublishExample example);

    int updateByExampleSelective(@Param("record") ApisPublishWithBLOBs record, @Param("example") ApisPublishExample example);

    int updateByExampleWithBLOBs(@Param("record") ApisPublishWithBLOBs record, @Param("example") ApisPublishExample example);

    /**
     * Takes the base ApisPublish type, while the selective and WithBLOBs updates take
     * ApisPublishWithBLOBs.
     */
    int updateByExample(@Param("record") ApisPublish record, @Param("example") ApisPublishExample example);
}
