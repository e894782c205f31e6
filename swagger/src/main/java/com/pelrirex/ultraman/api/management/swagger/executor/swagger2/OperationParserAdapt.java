/*
 * Builds one ApiDetails from a Swagger 2 operation. The parameter list goes through the adapter
 * that ParserAdaptFactory returns, and that adapter's result is the base object; the response map
 * goes through another adapter, and its result is attached as the response. fillBasicInfo then
 * copies summary, operationId, template code and media types, so it must run after the response is
 * set.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger2;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.ApiParams;
import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.models.Operation;
import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.Parameter;

public class OperationParserAdapt implements ParserAdapt<Operation, ApiDetails> {

    @Override
    public ApiDetails execute(Operation operation, SwaggerContext<Swagger> swaggerContext) {
        ApiDetails apiDetails = ParserAdaptFactory.execute(Parameter.class, operation.getParameters(),
                swaggerContext);
        // May be null, since ResponseParserAdapt returns null when there is neither a "200" nor a
        // "default" response.
        apiDetails.setResponse(ParserAdaptFactory.execute(Response.class, operation.getResponses(),
                swaggerContext));
        fillBasicInfo(apiDetails, operation, swaggerContext);
        return apiDetails;
    }

    private static void fillBasicInfo(ApiDetails details, Operation operation, SwaggerContext<Swagger> swaggerContext) {
        details.setApiDescription(operation.getSummary());
        details.setApiCode(operation.getOperationId());
        details.setTemplateCode(swaggerContext.getTemplateCode());
        // Only the first consumes entry is used, mapped through MediaType.valueToEnum onto the
        // request.
        if (null != operation.getConsumes() && !operation.getConsumes().isEmpty()) {
            details.getRequest().setMediaType(MediaType.valueToEnum(operation.getConsumes().get(0)));
        }
        // Only the first produces entry is used, and it is written onto the response set above,
        // when there is one.
        if (null != operation.getProduces() && !operation.getProduces().isEmpty() && null != details.getResponse()) {
            details.getResponse().setMediaType(MediaType.valueToEnum(operation.getProduces().get(0)));
        }
    }
}
