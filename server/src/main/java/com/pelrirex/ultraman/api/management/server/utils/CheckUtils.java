package com.pelrirex.ultraman.api.management.server.utils;

import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.server.exception.RequestException;

import org.apache.commons.lang3.StringUtils;

public class CheckUtils {
    /**
     * Desp: Check whether the parameter is blank
     * @param key value to check
     * @param message name of the parameter, appended to the error message
     */
    public static void assertParamsNotNull(String key, String message) {
        // Null, empty and whitespace-only values all count as missing. The parameter name is
        // appended in brackets, for example ", [applicationId]".
        if (StringUtils.isBlank(key)) {
            throw new RequestException(ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getStatus(), ErrorCode.REQUEST_PARAMS_MISSED_ERROR.getMessage() + ", [" + message + "]");
        }
    }
}
