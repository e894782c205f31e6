/*
 * Static JSON helpers built on one ObjectMapper with default settings. getObjectMapper hands out
 * that same instance, so any configuration applied to it also changes what object2Json and
 * json2Object do.
 */
package com.pelrirex.ultraman.api.management.server.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.server.exception.UtilsException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One shared Jackson ObjectMapper. Writing fails with UtilsException; reading gives null for text
 * that does not parse as the class.
 */
public class ObjectMapperUtils {

    private static final Logger log = LoggerFactory.getLogger(ObjectMapperUtils.class);

    /**
     * Shared by every caller, which Jackson permits once configuration is finished.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public static String object2Json(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // The status is ErrorCode's, and the message appends Jackson's own detail after a
            // comma.
            throw new UtilsException(ErrorCode.OBJECT_MAPPER_OBJECT_2_JSON_ERROR.getStatus(),
                    ErrorCode.OBJECT_MAPPER_OBJECT_2_JSON_ERROR.getMessage() + ", " + e.getMessage());
        }
    }

    public static <T> T json2Object(String json, Class<T> clazz) {
        try {
            return objectMapper.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            // Parse failures are only logged at warn. A null result can also come from the JSON
            // text null, so callers cannot tell the two cases apart.
            log.warn("{}, [{}]: {}", ErrorCode.OBJECT_MAPPER_JSON_2_OBJECT_ERROR.getMessage(), clazz.getSimpleName(), e.getMessage());
            return null;
        }
    }
}
