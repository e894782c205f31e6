package com.pelrirex.ultraman.api.management.server.exception;

/**
 * A remote service answered with an error (see UserErrorDecoder); the code is an ErrorCode status,
 * carried to the caller as the body code.
 */
public class CallRemoteAgentException extends RuntimeException {

    private final Integer code;

    public CallRemoteAgentException(Integer code) {
        this.code = code;
    }

    public CallRemoteAgentException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
