/*
 * Contract for adapters that turn one Swagger 2 model part into a result.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2;

import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;

import io.swagger.models.Swagger;

public interface ParserAdapt<T, V> {

    V execute(T t, SwaggerContext<Swagger> swaggerContext);
}
