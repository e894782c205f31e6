package com.pelrirex.ultraman.api.management.pojo.api;

import com.pelrirex.ultraman.api.management.pojo.enums.ValueType;
import lombok.Data;

/**
 * A parameter, path variable or header of an API.
 */
@Data
public class Attribute {

    private String key;

    private ValueType type;

    private Boolean required;

    private Object defaultValue;
}
