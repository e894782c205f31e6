/*
 * Enum of three operation kinds: CREATE, UPDATE and UPGRADE.
 */
package com.pelrirex.ultraman.api.management.support.dto.common;

public enum Operation {

    CREATE,

    UPDATE,

    UPGRADE,
}
