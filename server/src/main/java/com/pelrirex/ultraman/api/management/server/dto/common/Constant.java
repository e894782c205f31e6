/*
 * Shared constants: two byte flag values, a default version of 1 and a retry count of zero.
 */
package com.pelrirex.ultraman.api.management.server.dto.common;

public class Constant {

    public static final byte IS_ARRAY = 1;

    public static final byte IS_OBJECT = 0;

    //default api version
    public static final int CREATE_VERSION = 1;

    public static final int NO_RETRY = 0;
}
