/*
 * Declares the MyBatis statements for ApisAuthTemplate rows, addressed either by Long id or by an
 * ApisAuthTemplateExample, with the int results of writes being the affected-row counts MyBatis
 * reports.
 */
package com.pelrirex.ultraman.api.management.dao.mapper;

import com.pelrirex.ultraman.api.management.dao.ApisAuthTemplateExample;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplate;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApisAuthTemplateMapper {
    int countByExample(ApisAuthTemplateExample example);

    int deleteByExample(ApisAuthTemplateExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ApisAuthTemplate record);

    int insertSelective(ApisAuthTemplate record);

    List<ApisAuthTemplate> selectByExample(ApisAuthTemplateExample example);

    ApisAuthTemplate selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ApisAuthTemplate record, @Param("example") ApisAuthTemplateExample example);

    int updateByExample(@Param("record") ApisAuthTemplate record, @Param("example") ApisAuthTemplateExample example);

    int updateByPrimaryKeySelective(ApisAuthTemplate record);

    int updateByPrimaryKey(ApisAuthTemplate record);
}
