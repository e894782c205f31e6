/*
 * Builds one endpoint's ApiDetails from an OpenAPI operation by handing each part to the factory's
 * handlers in a fixed order. The parameter handler creates the ApiDetails and its request. The
 * request body handler then adds media type and body to that request, the response handler
 * supplies the response, and summary, template code and operation id are filled in last.
 */
package com.pelrirex.ultraman.api.management.swagger.executor.swagger3;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.ApiParams;
import com.pelrirex.ultraman.api.management.swagger.context.SwaggerContext;
import com.pelrirex.ultraman.api.management.swagger.factory.ParserAdaptFactory;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponses;

/**
 * <p> Swagger3.0 Operation版本解析适配器 </p>
 */
public class OperationParserAdapt3 implements ParserAdapt3<Operation, ApiDetails> {
    @Override
    public ApiDetails execute(Operation operation, SwaggerContext<OpenAPI> swaggerContext) {
        // The parameter step creates the ApiDetails, so if it returns null the body and responses
        // are never parsed and the method returns null.
        ApiDetails apiDetails = ParserAdaptFactory.execute(Parameter.class, operation.getParameters(), swaggerContext);
        if (null != apiDetails) {
            // Only media type and body are copied onto the request built by the parameter step, so
            // headers gathered there are kept; a null result leaves the request untouched.
            ApiParams apiParams = ParserAdaptFactory.execute(RequestBody.class, operation.getRequestBody(), swaggerContext);
            if (null != apiParams) {
                apiDetails.getRequest().setMediaType(apiParams.getMediaType());
                apiDetails.getRequest().setBody(apiParams.getBody());
            }
            // Assigned unconditionally, so when the response handler returns null the response
            // stays null.
            apiDetails.setResponse(ParserAdaptFactory.execute(ApiResponses.class, operation.getResponses(), swaggerContext));
            fillBasicInfo(apiDetails, operation, swaggerContext);
        }
        return apiDetails;
    }

    /**
     * The summary, not the description, becomes the API description; the API code is the
     * operationId, which is null when the spec omits it.
     */
    private static void fillBasicInfo(ApiDetails apiDetails, Operation operation, SwaggerContext<OpenAPI> swaggerContext) {
        apiDetails.setApiDescription(operation.getSummary());
        apiDetails.setTemplateCode(swaggerContext.getTemplateCode());
        apiDetails.setApiCode(operation.getOperationId());
    }
}
