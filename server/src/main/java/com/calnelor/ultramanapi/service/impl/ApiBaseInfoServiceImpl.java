/*
 * Spring service exposing MyBatis-Plus generic CRUD and batch operations on ApiBaseInfo,
 * delegating to ApiBaseInfoMapper.
 */
package com.calnelor.ultramanapi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.ultramanapi.entity.ApiBaseInfo;
import com.calnelor.ultramanapi.mapper.ApiBaseInfoMapper;

import org.springframework.stereotype.Service;

@Service
public class ApiBaseInfoServiceImpl extends ServiceImpl<ApiBaseInfoMapper, ApiBaseInfo> {
}
