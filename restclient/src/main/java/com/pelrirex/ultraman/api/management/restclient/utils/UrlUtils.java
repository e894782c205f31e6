/*
 * Fills `{key}` placeholders in a URL template by literal text substitution.
 */
package com.pelrirex.ultraman.api.management.restclient.utils;

public class UrlUtils {
    /**
     * 参数的左边标志
     */
    public static final String LEFT = "{";
    public static final String RIGHT = "}";

    public static String replace(String url, String key, String value) {
        // Every occurrence is replaced literally, not as a regex; an absent placeholder returns
        // the URL unchanged.
        return url.replace(LEFT + key + RIGHT, value);
    }
}
