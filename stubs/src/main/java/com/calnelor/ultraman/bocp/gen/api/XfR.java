package com.calnelor.ultraman.bocp.gen.api;

import com.baomidou.mybatisplus.extension.api.IErrorCode;
import com.baomidou.mybatisplus.extension.api.R;
import com.baomidou.mybatisplus.extension.enums.ApiErrorCode;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Stand-in for the host framework's response wrapper XfR, which the /global/ultraman-api routes
 * return: MyBatis-Plus's R (code, msg, data as JSON) under the host's name, with getMessage for
 * the Feign error decoder. Jackson reads it back from the same JSON.
 */
public class XfR<T> extends R<T> {

    public XfR() {
    }

    public XfR(IErrorCode errorCode) {
        super(errorCode);
    }

    public static <T> XfR<T> ok(T data) {
        XfR<T> r = new XfR<>(ApiErrorCode.SUCCESS);
        r.setData(data);
        return r;
    }

    public static <T> XfR<T> failed(IErrorCode errorCode) {
        return new XfR<>(errorCode);
    }

    @JsonIgnore
    public String getMessage() {
        return getMsg();
    }
}
