/*
 * Entry point for a whole Swagger document. Each path is wrapped as a map entry and handed to the
 * path adapter, and all resulting ApiDetails are gathered into one list.
 */
package com.pelrirex.ultraman.api.management.swagger.executor;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.Path;
import io.swagger.models.Swagger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * swagger适配器
 **/
public class SwaggerParserAdapt implements ParserAdapt<Swagger, Collection<ApiDetails>> {


    @Override
    public List<ApiDetails> execute(Swagger swagger, SwaggerContext swaggerContext) {
        List<ApiDetails> all = new ArrayList<>();
        swagger.getPaths().forEach((k,v) -> {
            // Each path gets a fresh context wrapping this document, which later adapters read for
            // the base path and the reference definitions.
            all.addAll((List<ApiDetails>) ParserAdaptFactory.getAdapt(Path.class).execute(new AbstractMap.SimpleEntry<>(k,v), new SwaggerContext(swagger)));
        });
        return all;
    }
}
