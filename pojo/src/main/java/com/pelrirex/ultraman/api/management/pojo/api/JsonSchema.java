package com.pelrirex.ultraman.api.management.pojo.api;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The structure of a body: its type (a ValueType name), whether it is an array of that type, its
 * validation and, for objects, its properties by name.
 */
@Data
@NoArgsConstructor
public class JsonSchema {

    private String type;

    private boolean array;

    private Validation validation;

    private Map<String, JsonSchema> properties;

    /**
     * When true, properties starts as an empty map.
     */
    public JsonSchema(boolean withInit) {
        if (withInit) {
            this.properties = new LinkedHashMap<>();
        }
    }

    @Data
    @NoArgsConstructor
    public static class Validation {

        private Boolean required;

        private Object defaultValue;

        private Long minLength;

        private Long maxLength;

        private BigDecimal minimum;

        private BigDecimal maximum;

        private String[] enums;

        public Validation(Boolean required) {
            this.required = required;
        }
    }
}
