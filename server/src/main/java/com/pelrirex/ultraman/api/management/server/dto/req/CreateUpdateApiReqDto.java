/*
 * Request payload that pairs an operation type with the API details it applies to. The no-argument
 * constructor and setters let it be filled field by field, and the two-argument constructor builds
 * it in one step.
 */
package com.pelrirex.ultraman.api.management.server.dto.req;

import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.server.dto.common.OperationType;

public class CreateUpdateApiReqDto {

    /**
     * Selects whether apiDetails is handled as a create or as an update.
     */
    private OperationType type;

    private ApiDetails apiDetails;

    public CreateUpdateApiReqDto() {
    }

    public CreateUpdateApiReqDto(OperationType type, ApiDetails apiDetails) {
        this.type = type;
        this.apiDetails = apiDetails;
    }

    public OperationType getType() {
        return type;
    }

    public void setType(OperationType type) {
        this.type = type;
    }

    public ApiDetails getApiDetails() {
        return apiDetails;
    }

    public void setApiDetails(ApiDetails apiDetails) {
        this.apiDetails = apiDetails;
    }
}
