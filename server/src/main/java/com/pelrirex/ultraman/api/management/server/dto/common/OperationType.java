/*
 * Operation kind passed to MapperConvertUtils.toApisRecord when it builds an API record.
 */
package com.pelrirex.ultraman.api.management.server.dto.common;

public enum OperationType {

    CREATE,
    UPDATE
}
