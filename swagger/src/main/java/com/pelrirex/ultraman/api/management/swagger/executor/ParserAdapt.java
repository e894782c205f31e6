/*
 * Contract each adapter follows: convert a T into a V, given the context.
 */
package com.pelrirex.ultraman.api.management.swagger.executor;

import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;

/**
 * 解析器适配器
 **/
public interface ParserAdapt<T, V> {

    V execute(T t, SwaggerContext swaggerContext);

}
