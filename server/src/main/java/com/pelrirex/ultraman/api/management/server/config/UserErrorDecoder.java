/*
 * Turns a failed Feign response into a CallRemoteAgentException that carries the remote-call
 * status (60001). The message comes from the body parsed as XfR, or from the raw body text if
 * parsing gives nothing. An empty body gets a fixed text, and a response or body that is missing
 * gets no message at all.
 */
package com.pelrirex.ultraman.api.management.server.config;

import com.calnelor.ultraman.bocp.gen.api.XfR;
import com.pelrirex.ultraman.api.management.server.exception.CallRemoteAgentException;
import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.server.utils.ObjectMapperUtils;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserErrorDecoder implements ErrorDecoder {

    private static final Logger log = LoggerFactory.getLogger(UserErrorDecoder.class);

    @Override
    public Exception decode(String methodKey, Response response) {
        String json = null;
        XfR errorBody;
        try {
            if (null == response || null == response.body()) {
                return new CallRemoteAgentException(ErrorCode.CALL_REMOTE_AGENT_ERROR.status);
            }

            // Reads the whole body as text once and keeps it in json, so the fallback below can
            // still use it after parsing.
            json = Util.toString(response.body().asReader());

            if (StringUtils.isEmpty(json)){
                return new CallRemoteAgentException(ErrorCode.CALL_REMOTE_AGENT_ERROR.status, "response is empty");
            }

            errorBody = ObjectMapperUtils.json2Object(json, XfR.class);
        } catch (IOException ex) {
            // A failure to read or parse is logged with its stack trace, and its message becomes
            // the exception message.
            log.error(ex.getMessage(), ex);
            return new CallRemoteAgentException(ErrorCode.CALL_REMOTE_AGENT_ERROR.status, ex.getMessage());
        }

        // fall back to the raw body when it cannot be parsed as XfR
        return new CallRemoteAgentException(ErrorCode.CALL_REMOTE_AGENT_ERROR.status,
                null == errorBody ? json : errorBody.getMessage());
    }
}
