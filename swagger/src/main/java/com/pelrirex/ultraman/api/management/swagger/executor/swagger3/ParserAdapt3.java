package com.pelrirex.ultraman.api.management.swagger.executor.swagger3;

import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;

import io.swagger.v3.oas.models.OpenAPI;

/**
 * <p> Swagger3.0版本解析适配器接口 </p>
 */
public interface ParserAdapt3<T,V> {
    /**
     * 执行解析
     * @param t 待解析数据
     * @param swaggerContext Swagger上下文
     * @return 解析结果
     */
    V execute(T t, SwaggerContext<OpenAPI> swaggerContext);
}
