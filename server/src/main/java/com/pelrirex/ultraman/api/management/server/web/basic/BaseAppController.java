/*
 * Turns exceptions thrown by controllers that extend this class into failed XfR response bodies.
 * Spring picks the handler whose exception type most closely matches the thrown one, so the
 * Exception and RuntimeException handlers only catch what the more specific handlers miss. Every
 * handler passes a status and message to handleValue, which wraps them in an AppErrorCode. The
 * status in the body is set separately from the HTTP status given by each @ResponseStatus.
 */
package com.pelrirex.ultraman.api.management.server.web.basic;

import com.calnelor.ultraman.bocp.gen.api.XfR;
import com.pelrirex.ultraman.api.management.server.exception.CallRemoteAgentException;
import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.server.exception.RequestException;
import com.pelrirex.ultraman.api.management.server.exception.UtilsException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * @Description: controller异常处理
 */
public class BaseAppController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(BaseAppController.class);

    /**
     * Lets any origin read these error responses cross-origin.
     */
    @CrossOrigin(origins = "*")
    @ResponseBody
    @ExceptionHandler(value = {Exception.class})
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    public XfR exception(Exception e) throws IOException {
        // Catches checked exceptions and anything else no other handler matches; body and HTTP
        // status are both 500.
        return handleValue(HttpStatus.INTERNAL_SERVER_ERROR.value(), e.getMessage());
    }

    @CrossOrigin(origins = "*")
    @ResponseBody
    @ExceptionHandler(value = {RuntimeException.class})
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    public XfR exception(RuntimeException e) throws IOException {
        // The body reports 400 while the HTTP response status stays 500.
        return handleValue(HttpStatus.BAD_REQUEST.value(), e.getMessage());
    }

    @CrossOrigin(origins = "*")
    @ResponseBody
    @ExceptionHandler(value = {HttpMessageNotReadableException.class})
    @ResponseStatus(value = HttpStatus.BAD_REQUEST)
    public XfR exception(HttpMessageNotReadableException e) throws IOException {
        // The exception's own message is dropped; the body always uses the fixed invalid-params
        // code and message.
        return handleValue(ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getStatus(), ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getMessage());
    }

    @CrossOrigin(origins = "*")
    @ResponseBody
    @ExceptionHandler(value = {CallRemoteAgentException.class})
    @ResponseStatus(value = HttpStatus.BAD_REQUEST)
    public XfR exception(CallRemoteAgentException e) throws IOException {
        // The body status comes from the exception's code, while the HTTP status is always 400.
        return handleValue(e.getCode(),e.getMessage());
    }

    @CrossOrigin(origins = "*")
    @ResponseBody
    @ExceptionHandler(value = {RequestException.class})
    @ResponseStatus(value = HttpStatus.BAD_REQUEST)
    public XfR exception(RequestException e) throws IOException {
        return handleValue(e.getCode(),e.getMessage());
    }

    @CrossOrigin(origins = "*")
    @ResponseBody
    @ExceptionHandler(value = {UtilsException.class})
    @ResponseStatus(value = HttpStatus.BAD_REQUEST)
    public XfR exception(UtilsException e) throws IOException {
        return handleValue(e.getCode(), e.getMessage());
    }

    private XfR handleValue(int status, String message) throws IOException {
        return XfR.failed(new AppErrorCode(status, message));
    }

}
