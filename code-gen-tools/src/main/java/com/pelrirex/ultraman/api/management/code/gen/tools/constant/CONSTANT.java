/*
 * String constants used to build generated code locations: package segments such as controller,
 * service, client and feign, their dot-prefixed suffixes, a hyphen, a fixed source directory
 * prefix and the .java extension.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.constant;

/**
 * 常量
 */
public class CONSTANT {

    public static final String DOT = ".";

    public static final String CONTROLLER = "controller";

    public static final String SERVICE = "service";

    public static final String CLIENT = "client";

    public static final String FEIGN = "feign";

    /**
     * Built from DOT at class initialization, so this is ".controller" and SUFFIX_SERVICE is
     * ".service".
     */
    public static final String SUFFIX_CONTROLLER = DOT + CONTROLLER;

    public static final String SUFFIX_SERVICE = DOT + SERVICE;

    /**
     * Uses FEIGN alone, so the value is ".feign" with no CLIENT segment.
     */
    public static final String SUFFIX_CLIENT_FEIGN = DOT + FEIGN;

    public static final String HYPHEN = "-";

    public static final String COMMON_PATH = "/src/main/java/com/calnelor/";

    public static final String JAVA_SUFFIX = ".java";
}
