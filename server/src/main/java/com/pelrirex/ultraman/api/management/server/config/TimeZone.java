/*
 * Holds a time-zone offset string as a shared static field.
 */
package com.pelrirex.ultraman.api.management.server.config;

public class TimeZone {
    public static String BEIJING = "+8";
}
