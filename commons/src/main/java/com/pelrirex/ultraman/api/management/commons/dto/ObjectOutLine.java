/*
 * Holds four metadata strings; Lombok @Data generates getters, setters, equals, hashCode and
 * toString for them.
 */
package com.pelrirex.ultraman.api.management.commons.dto;

import lombok.Data;

@Data
public class ObjectOutLine {

    private String metaName;

    private String metaKey;

    private String metaVersion;

    private String metaCode;
}
