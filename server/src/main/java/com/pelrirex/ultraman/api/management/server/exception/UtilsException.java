package com.pelrirex.ultraman.api.management.server.exception;

/**
 * A failure in a utility, such as JSON serialization (see ObjectMapperUtils); the code is an
 * ErrorCode status, carried to the caller as the body code.
 */
public class UtilsException extends RuntimeException {

    private final Integer code;

    public UtilsException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
