/*
 * Enum with exactly two constants, CREATE and IMPORT, classifying an API.
 */
package com.pelrirex.ultraman.api.management.support.dto.common;

public enum ApiType {
    CREATE,
    IMPORT,
}
