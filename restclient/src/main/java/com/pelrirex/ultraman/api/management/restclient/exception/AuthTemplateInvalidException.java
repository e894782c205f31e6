/*
 * Unchecked exception holding only a message, thrown when an auth template setting fails
 * validation.
 */
package com.pelrirex.ultraman.api.management.restclient.exception;

public class AuthTemplateInvalidException extends RuntimeException{
    public AuthTemplateInvalidException(String message) {
        super(message);
    }
}
