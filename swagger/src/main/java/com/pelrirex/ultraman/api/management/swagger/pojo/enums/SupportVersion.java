/*
 * Specification versions the parser handles; SWAGGER_3 selects the OpenAPI 3 adapters.
 */
package com.pelrirex.ultraman.api.management.swagger.pojo.enums;

public enum SupportVersion {

    SWAGGER_2,

    SWAGGER_3

}
