package com.pelrirex.ultraman.api.management.server.exception;

/**
 * A failure inside the program, such as a database operation (see MapperService); the code is an
 * ErrorCode status.
 */
public class InternalAdaptException extends RuntimeException {

    private final Integer code;

    public InternalAdaptException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
