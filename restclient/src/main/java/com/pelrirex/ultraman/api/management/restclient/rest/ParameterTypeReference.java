package com.pelrirex.ultraman.api.management.restclient.rest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the generic type T of an anonymous subclass, e.g.
 * {@code new ParameterTypeReference<Map<String, Object>>() {}}, so a response body can be read as T.
 */
public abstract class ParameterTypeReference<T> {

    private final Type type;

    protected ParameterTypeReference() {
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
