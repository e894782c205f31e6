/*
 * Declares the MyBatis statements for ApisAuthTemplateEnv rows, keyed by a Long id, where each
 * method is bound to a mapped statement of the same name and the methods that take an
 * ApisAuthTemplateEnvExample work on the rows that match the criteria it carries.
 */
package com.pelrirex.ultraman.api.management.dao.mapper;

import com.pelrirex.ultraman.api.management.dao.ApisAuthTemplateEnvExample;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApisAuthTemplateEnvMapper {
    int countByExample(ApisAuthTemplateEnvExample example);

    int deleteByExample(ApisAuthTemplateEnvExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ApisAuthTemplateEnv record);

    int insertSelective(ApisAuthTemplateEnv record);

    List<ApisAuthTemplateEnv> selectByExample(ApisAuthTemplateEnvExample example);

    ApisAuthTemplateEnv selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ApisAuthTemplateEnv record, @Param("example") ApisAuthTemplateEnvExample example);

    int updateByExample(@Param("record") ApisAuthTemplateEnv record, @Param("example") ApisAuthTemplateEnvExample example);

    int updateByPrimaryKeySelective(ApisAuthTemplateEnv record);

    int updateByPrimaryKey(ApisAuthTemplateEnv record);
}
