/*
 * Flattens a Swagger document into one list of API details. Each path template and its Path object
 * are handed to the adapter the factory holds for Path, and every list that adapter returns is
 * appended in the order the path map yields its entries.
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

public class SwaggerParserAdapt implements ParserAdapt<Swagger, Collection<ApiDetails>> {
    @Override
    public List<ApiDetails> execute(Swagger target, SwaggerContext swaggerContext) {
        List<ApiDetails> all = new ArrayList<>();
        target.getPaths()
                .forEach((k, v) -> all
                        .addAll((List<? extends ApiDetails>) ParserAdaptFactory.getAdapt(Path.class).execute(new AbstractMap.SimpleEntry<String, Path>(k, v), swaggerContext)));
        return all;
    }
}
