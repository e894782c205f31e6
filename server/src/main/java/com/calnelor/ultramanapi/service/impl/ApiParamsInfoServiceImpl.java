/*
 * Spring service exposing MyBatis-Plus generic CRUD and batch operations on ApiParamsInfo,
 * delegating to ApiParamsInfoMapper.
 */
package com.calnelor.ultramanapi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.ultramanapi.entity.ApiParamsInfo;
import com.calnelor.ultramanapi.mapper.ApiParamsInfoMapper;

import org.springframework.stereotype.Service;

@Service
public class ApiParamsInfoServiceImpl extends ServiceImpl<ApiParamsInfoMapper, ApiParamsInfo> {
}
