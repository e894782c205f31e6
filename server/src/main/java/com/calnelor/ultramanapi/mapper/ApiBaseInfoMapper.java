/*
 * MyBatis-Plus mapper giving generic CRUD on api_base_info rows.
 */
package com.calnelor.ultramanapi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.ultramanapi.entity.ApiBaseInfo;

public interface ApiBaseInfoMapper extends BaseMapper<ApiBaseInfo> {
}
