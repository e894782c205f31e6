/*
 * Defines the service's error codes, each pairing a numeric status with a Chinese message. The
 * leading digit groups them: 1 for configuration and database, 2 for missing data, 3 for request
 * parameters, 4 for permission and state, 5 for conversion, and 6 for remote calls.
 */
package com.pelrirex.ultraman.api.management.commons.errorcode;

public enum ErrorCode {

    INIT_CONFIG_ERROR(10001,"初始化配置错误"),

    DATA_BASE_OPERATION_ERROR(10002, "数据库操作错误"),

    OBJECT_NOT_RECODE(20001, "数据不存在"),

    OBJECT_NOT_EXIST(20002, "对象不存在"),

    REQUEST_PARAMS_MISSED_ERROR(30001,"请求参数缺失"),

    REQUEST_PARAMS_INVALID_ERROR(30002,"参数不合法"),

    NO_PERMISSION(40001, "没有相关权限"),

    OPERATION_STATUS_NOT_PERMIT(40002, "当前状态下不允许此类操作"),

    OBJECT_MAPPER_OBJECT_2_JSON_ERROR(50001, "JSON序列化失败"),

    OBJECT_MAPPER_JSON_2_OBJECT_ERROR(50002, "JSON反序列化失败"),

    DATA_CONVERT_ERROR(50003, "数据转换失败"),

    CALL_REMOTE_AGENT_ERROR(60001, "远程服务调用失败")
    ;



    ErrorCode(Integer status, String message){
        this.status = status;
        this.message = message;
    }

    /**
     * Callers read this field directly as ErrorCode.X.status as well as through getStatus. Enum
     * constants are shared singletons, so a setter call changes the value for every later reader.
     */
    public Integer status;

    public String message;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
