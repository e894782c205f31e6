package com.pelrirex.ultraman.api.management.commons.dto;

import com.pelrirex.ultraman.api.management.commons.enums.ValueType;
import lombok.Data;

/**
 * One field of a metadata object, a parameter or a header; stored as JSON.
 */
@Data
public class Attribute {

    private String name;

    private String code;

    private ValueType valueType;

    private Boolean required;

    private String defaultValue;

    private String description;
}
