/*
 * MyBatis-Plus mapper giving generic CRUD on api_params_info rows.
 */
package com.calnelor.ultramanapi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.ultramanapi.entity.ApiParamsInfo;

public interface ApiParamsInfoMapper extends BaseMapper<ApiParamsInfo> {
}
