/*
 * Unchecked error that the convertor throws when a rule fails.
 */
package com.pelrirex.ultraman.api.management.convertor.exception;

/**
 * 转换异常
 */
public class ConvertorException extends RuntimeException {

    public ConvertorException(String message) {
        super(message);
    }
}
