package com.pelrirex.ultraman.api.management.server.exception;

/**
 * A request the program refuses: the status is an ErrorCode status, carried to the caller as the
 * body code.
 */
public class RequestException extends RuntimeException {

    private final Integer code;

    public RequestException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
