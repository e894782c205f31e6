/*
 * Describes one side of an API exchange: its media type, header attributes, a JsonSchema body and
 * a date format. It can be built empty or with its headers list pre-created, and isArrayBody
 * reports the body's shape without callers checking for a missing body first.
 */
package com.pelrirex.ultraman.api.management.pojo.api;

import com.pelrirex.ultraman.api.management.pojo.enums.DateFormat;
import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;

import java.util.ArrayList;
import java.util.List;

public class ApiParams {

    private MediaType mediaType;

    private List<Attribute> headers;

    private JsonSchema body;

    private DateFormat dateFormat;

    public ApiParams() {

    }

    /**
     * Only headers is created when withInit is true; mediaType, body and dateFormat stay null.
     */
    public ApiParams(boolean withInit) {
        if (withInit) {
            this.headers = new ArrayList<>();
        }
    }


    // ---------------------------Getter和Setter---------------------------//
    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public List<Attribute> getHeaders() {
        return headers;
    }

    public void setHeaders(List<Attribute> headers) {
        this.headers = headers;
    }

    /**
     * Returns a Boolean rather than a boolean so that a missing body yields null instead of false;
     * callers that unbox the result must handle null.
     */
    public Boolean isArrayBody() {
        if (null != this.body) {
            return this.body.isArray();
        }
        return null;
    }

    public JsonSchema getBody() {
        return body;
    }

    public void setBody(JsonSchema body) {
        this.body = body;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }
}
