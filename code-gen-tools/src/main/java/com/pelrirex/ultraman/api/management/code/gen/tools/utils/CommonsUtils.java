package com.pelrirex.ultraman.api.management.code.gen.tools.utils;

import com.pelrirex.ultraman.api.management.code.gen.tools.constant.CONSTANT;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * Name rules of the generated modules: an app code such as "Demo-App" gives the package part
 * "demo.app" and the source folder part "demo/app".
 */
public class CommonsUtils {

    /**
     * The app version number N becomes the Maven version "N.0.0"; null stays null.
     */
    public static String longVersionToString(Long version) {
        return version == null ? null : version + ".0.0";
    }

    public static String toLowerCaseWithDotSplit(String name) {
        return StringUtils.replace(StringUtils.lowerCase(name), CONSTANT.HYPHEN, CONSTANT.DOT);
    }

    public static String toLowerCaseWithSeparatorSplit(String name) {
        return StringUtils.replace(StringUtils.lowerCase(name), CONSTANT.HYPHEN, File.separator);
    }

    public static String firstCharToUpper(String name) {
        return StringUtils.capitalize(name);
    }
}
