/*
 * Wraps a parsed Swagger model, fixed at construction, passed with it to an adapter.
 */
package com.pelrirex.ultraman.api.management.swagger.context;

import io.swagger.models.Swagger;

public class SwaggerContext {

    private Swagger original;

    public SwaggerContext(Swagger original) {
        this.original = original;
    }

    public Swagger getOriginal() {
        return original;
    }
}
