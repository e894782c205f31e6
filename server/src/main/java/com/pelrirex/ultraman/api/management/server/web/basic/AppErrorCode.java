/*
 * Carries a numeric status and message as a MyBatis-Plus IErrorCode, so failed API results can
 * report both.
 */
package com.pelrirex.ultraman.api.management.server.web.basic;

import com.baomidou.mybatisplus.extension.api.IErrorCode;

/**
 * @Description: 错误码
 */
public class AppErrorCode implements IErrorCode {

    public Integer status;

    public String message;

    public AppErrorCode(Integer status, String message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public long getCode() {
        // Integer status is unboxed and widened to long, so a null status throws
        // NullPointerException here.
        return status;
    }

    @Override
    public String getMsg() {
        return message;
    }
}
