/*
 * Turns one Swagger operation into an ApiDetails. The parameter adapter from the factory builds
 * the record and its request, the response adapter supplies the response, and then the summary,
 * operation id and media types are copied over.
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

/**
 * operation适配器
 **/
public class OperationParserAdapt implements ParserAdapt<Operation, ApiDetails> {

    @Override
    public ApiDetails execute(Operation operation, SwaggerContext swaggerContext) {
        // The record comes from the parameter adapter, so its request already exists when
        // fillBasicInfo later sets the consumes media type on it.
        ApiDetails apiDetails = (ApiDetails) ParserAdaptFactory.getAdapt(Parameter.class).execute(operation.getParameters(), swaggerContext);
        // The response may be null, which the produces check below allows for.
        apiDetails.setResponse((ApiParams) ParserAdaptFactory.getAdapt(Response.class).execute(operation, swaggerContext));
        // Runs after both adapters so that the request and response it writes into are already in
        // place.
        fillBasicInfo(apiDetails, operation);
        return apiDetails;
    }

    private static void fillBasicInfo(ApiDetails details, Operation operation) {
        details.setApiDescription(operation.getSummary());
        details.setApiCode(operation.getOperationId());
        // Only the first consumes or produces entry is used. A null or empty list, or no
        // response, leaves that media type unchanged.
        if (null != operation.getConsumes() && !operation.getConsumes().isEmpty()) {
            details.getRequest().setMediaType(MediaType.valueToEnum(operation.getConsumes().get(0)));
        }
        if (null != operation.getProduces() && !operation.getProduces().isEmpty() && null != details.getResponse()) {
            details.getResponse().setMediaType(MediaType.valueToEnum(operation.getProduces().get(0)));
        }
    }
}
