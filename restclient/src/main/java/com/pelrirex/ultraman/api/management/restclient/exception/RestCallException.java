/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.pelrirex.ultraman.api.management.restclient.exception;

public class RestCallException extends RuntimeException{
    public RestCallException(String message) {
        super(message);
    }
}
