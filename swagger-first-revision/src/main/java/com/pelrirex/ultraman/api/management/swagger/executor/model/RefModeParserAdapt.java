/*
 * Resolves a reference model by looking up its simple name in the definitions of the original
 * Swagger document held in the context. The found model is then parsed by the adapter for its
 * class, and any missing piece gives null.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.model;

import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.executor.ParserAdapt;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.Model;
import io.swagger.models.RefModel;

/**
 * RefModel解析器
 **/
public class RefModeParserAdapt implements ParserAdapt<RefModel,JsonSchema> {
    @Override
    public JsonSchema execute(RefModel refModel, SwaggerContext swaggerContext) {
        if (null != refModel) {
            String ref = refModel.getSimpleRef();
            if (null != ref) {
                Model referenceModel = swaggerContext.getOriginal().getDefinitions().get(ref);
                if (null != referenceModel) {
                    // The found model is dispatched by its own class, so if it is another
                    // reference it resolves again through this adapter.
                    return (JsonSchema) ParserAdaptFactory.getAdapt(referenceModel.getClass()).execute(referenceModel, swaggerContext);
                }
            }
        }
        return null;
    }
}
