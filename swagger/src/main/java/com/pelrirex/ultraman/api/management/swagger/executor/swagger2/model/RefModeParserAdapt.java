/*
 * Resolves a Swagger reference model by looking up its simple name in the definitions of the
 * document held by the context, then parses the definition it finds through ParserAdaptFactory,
 * keyed by its runtime class. Unlike RefPropertyParserAdapt, it never touches the context's
 * reference cache, so it runs no cycle check and reparses the definition on each use.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2.model;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.swagger2.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.Model;
import io.swagger.models.RefModel;
import io.swagger.models.Swagger;

public class RefModeParserAdapt implements ParserAdapt<RefModel, JsonSchema> {
    @Override
    public JsonSchema execute(RefModel model, SwaggerContext<Swagger> appContext) {
        if(null!=model){
            String ref = model.getSimpleRef();
            if(null!=ref){
                Model definition = appContext.getOrigin().getDefinitions().get(ref);
                if(null!=definition) {
                    return ParserAdaptFactory.execute(definition.getClass(), definition, appContext);
                }
            }
        }
        return null;
    }
}
