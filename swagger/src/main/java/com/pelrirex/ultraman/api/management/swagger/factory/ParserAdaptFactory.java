/*
 * Routes a parsed Swagger element to the adapter registered for its class, with separate
 * registries for Swagger 2 and OpenAPI 3 adapters. Both registries are filled once, when the class
 * loads, from the two adapter enums. The context's support version decides which registry execute
 * consults.
 */
package com.pelrirex.ultraman.api.management.swagger.factory;

import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.enums.TypedAdapt;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.ParserAdapt3;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger3.enums.TypedAdapt3;
import com.pelrirex.ultraman.api.management.swagger.pojo.enums.SupportVersion;

import io.swagger.models.Swagger;
import io.swagger.v3.oas.models.OpenAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ParserAdaptFactory {

    private static final Map<Class, ParserAdapt> parserAdapts = new HashMap<>();

    private static final Map<Class, ParserAdapt3> parserAdapts3 = new HashMap<>();

    static {
        // Keyed by each constant's type; if two constants share a type, the later one in
        // declaration order replaces the earlier.
        Arrays.stream(TypedAdapt.values()).forEach(v-> parserAdapts.put(v.getType(),v.getAdapt()));
        Arrays.stream(TypedAdapt3.values()).forEach(v-> parserAdapts3.put(v.getType(),v.getAdapt()));
    }

    /**
     * Looks only in the Swagger 2 registry and matches the exact class, so a subclass of a
     * registered type gets null.
     */
    public static<T> ParserAdapt getAdapt(Class<T> tClass) {
        return parserAdapts.get(tClass);
    }

    @SuppressWarnings("all")
    public static<E,F,R> R execute(Class<?> klass, E t, SwaggerContext<F> swaggerContext) {
        // A null support version makes this equals call throw; every version other than SWAGGER_3
        // takes the Swagger 2 branch.
        if(swaggerContext.getSupportVersion().equals(SupportVersion.SWAGGER_3)) {
            ParserAdapt3 adapt3 = parserAdapts3.get(klass);
            if(null != adapt3) {
                return  (R) adapt3.execute(t,(SwaggerContext<OpenAPI>)swaggerContext);
            }
        } else {
            ParserAdapt adapt = parserAdapts.get(klass);
            if(null != adapt) {
                return (R) adapt.execute(t,(SwaggerContext<Swagger>) swaggerContext);
            }
        }
        // A class with no adapter in the chosen registry yields null rather than an error, so
        // callers must check the result.
        return null;
    }

}
