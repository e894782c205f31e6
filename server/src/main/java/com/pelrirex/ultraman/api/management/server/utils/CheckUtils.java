package com.pelrirex.ultraman.api.management.server.utils;

import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.server.exception.RequestException;

import org.apache.commons.lang3.StringUtils;

public class CheckUtils {
    /**
     * Desp: Check whether the parameter is blank
     * @param value value to check
     * @param paramName name of the parameter, appended to the error message
     */
    public static void assertParamsNotNull(String value, String paramName) {
        // Null, empty and whitespace-only values all count as missing. The parameter name is
        // appended in brackets, for example ", [applicationId]".
        if (StringUtils.isBlank(value)) {
            throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(), ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getMessage() + ", [" + paramName + "]");
        }
    }
}
