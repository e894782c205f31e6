package com.pelrirex.ultraman.api.management.swagger.exception;

/**
 * Swagger解析异常; code is a status from ErrorCode, or null when thrown with a message alone.
 */
public class SwaggerParserException extends RuntimeException {

    private Integer code;

    public SwaggerParserException(String message) {
        super(message);
    }

    public SwaggerParserException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
