/*
 * Data holder for a meta object's code, name, attribute list and to-one and to-many relation
 * strings; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.pelrirex.ultraman.api.management.commons.dto;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class MetaRelationInfo {
    private String metaObjectCode;
    private String metaObjectName;
    /**
     * The lists start empty rather than null, so callers can append to them directly.
     */
    private List<Attribute> elements = new ArrayList<>();
    private List<String> toOneRel = new ArrayList<>();
    private List<String> toManyRel = new ArrayList<>();
}
