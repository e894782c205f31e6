/*
 * Turns one Swagger operation into an ApiDetails. The parameter adapter builds the object, the
 * response adapter supplies its response, and then the summary, operation id, the context's
 * template code and the first consumes and produces media types are copied onto it.
 */
package com.pelrirex.ultraman.api.management.swagger.executor;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.ApiParams;
import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.Operation;
import io.swagger.models.Response;
import io.swagger.models.parameters.Parameter;

public class OperationParserAdapt implements ParserAdapt<Operation, ApiDetails> {
    @Override
    public ApiDetails execute(Operation target, SwaggerContext swaggerContext) {
        // Parameters are parsed first because their adapter creates the ApiDetails that every
        // later step writes into.
        ApiDetails apiDetails = (ApiDetails) ParserAdaptFactory.getAdapt(Parameter.class)
                .execute(target.getParameters(), swaggerContext);
        apiDetails.setResponse((ApiParams) ParserAdaptFactory.getAdapt(Response.class).execute(target, swaggerContext));
        // This runs after setResponse because it writes the response media type.
        fillBasicInfo(apiDetails, target, swaggerContext);
        return apiDetails;
    }

    private static void fillBasicInfo(ApiDetails apiDetails, Operation target, SwaggerContext swaggerContext) {
        apiDetails.setApiDescription(target.getSummary());
        apiDetails.setApiCode(target.getOperationId());
        apiDetails.setTemplateCode(swaggerContext.getTemplateCode());

        // Only the first consumes entry is used. A null or empty list leaves the request media
        // type unchanged.
        if (null != target.getConsumes() && !target.getConsumes().isEmpty())
            apiDetails.getRequest().setMediaType(MediaType.valueToEnum(target.getConsumes().get(0)));

        // The produces type is applied only when the response adapter returned a response.
        if (null != target.getProduces() && !target.getProduces().isEmpty() && null != apiDetails.getResponse())
            apiDetails.getResponse().setMediaType(MediaType.valueToEnum(target.getProduces().get(0)));
    }

}
