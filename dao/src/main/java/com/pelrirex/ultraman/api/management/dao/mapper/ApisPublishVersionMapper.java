/*
 * Declares the MyBatis statements for ApisPublishVersion rows, addressed either by primary key or
 * by an ApisPublishVersionExample.
 */
package com.pelrirex.ultraman.api.management.dao.mapper;

import com.pelrirex.ultraman.api.management.dao.ApisPublishVersion;
import com.pelrirex.ultraman.api.management.dao.ApisPublishVersionExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApisPublishVersionMapper {
    int countByExample(ApisPublishVersionExample example);

    int deleteByExample(ApisPublishVersionExample example);

    /**
     * The key here is an Integer, whereas ApisMapper and the auth template mappers take Long ids,
     * so a Long value cannot be passed here.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(ApisPublishVersion record);

    int insertSelective(ApisPublishVersion record);

    List<ApisPublishVersion> selectByExample(ApisPublishVersionExample example);

    ApisPublishVersion selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") ApisPublishVersion record, @Param("example") ApisPublishVersionExample example);

    int updateByExample(@Param("record") ApisPublishVersion record, @Param("example") ApisPublishVersionExample example);

    int updateByPrimaryKeySelective(ApisPublishVersion record);

    int updateByPrimaryKey(ApisPublishVersion record);
}
