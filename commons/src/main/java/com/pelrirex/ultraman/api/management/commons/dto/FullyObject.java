package com.pelrirex.ultraman.api.management.commons.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A metadata object with its whole layer: the outline and its elements and relations.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FullyObject extends ObjectOutLine {

    private MetaRelationInfo relationInfo;
}
