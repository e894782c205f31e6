/*
 * Helpers for OpenAPI 3 components: one strips the local schema prefix from a reference, the other
 * picks a single media type from a content map.
 */
package com.pelrirex.ultraman.api.management.swagger.utils;

import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;

import io.swagger.v3.oas.models.media.Content;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Optional;

public class ComponentsUtils {

    private static final String CUT_OFF_STR = "#/components/schemas/";

    private static final int BEGIN_INDEX = CUT_OFF_STR.length();

    /**
     * Only local schema refs are cut, e.g. "#/components/schemas/Pet" gives "Pet"; null or any
     * other ref gives empty.
     */
    public static Optional<String> simpleRef(String fullRef) {
        if(null != fullRef && fullRef.startsWith(CUT_OFF_STR)) {
            return Optional.of(fullRef.substring(BEGIN_INDEX));
        }
        return Optional.empty();
    }

    public static AbstractMap.SimpleEntry<MediaType, io.swagger.v3.oas.models.media.MediaType> parseContent(Content content) {
        // JSON wins whenever present. Otherwise the first entry in the map's iteration order is
        // taken and its key mapped through valueToEnum. A null content throws here.
        io.swagger.v3.oas.models.media.MediaType mediaType = content.get("application/json");
        if(null != mediaType) {
            return new AbstractMap.SimpleEntry<>(MediaType.JSON, mediaType);
        } else {
            Map.Entry<String, io.swagger.v3.oas.models.media.MediaType> first = content.entrySet().stream().findFirst().orElse(null);
            if(null != first){
                return new AbstractMap.SimpleEntry<>(MediaType.valueToEnum(
                        first.getKey()), first.getValue());
            }
        }
        // Reached only when the content map is empty.
        return null;
    }



}
