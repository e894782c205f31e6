/*
 * Contract for turning a Swagger URL request into a preview of the APIs it describes, including
 * per-API errors.
 */
package com.pelrirex.ultraman.api.management.swagger.processor;

import com.pelrirex.ultraman.api.management.swagger.pojo.req.SwaggerURI;
import com.pelrirex.ultraman.api.management.swagger.pojo.rsp.SwaggerPreviewRsp;

public interface ParserProcessor {

    SwaggerPreviewRsp processing(SwaggerURI swaggerURI);

}
