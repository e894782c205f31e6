/*
 * Delimiters for splitting tree paths and joining operation suffixes onto keys.
 */
package com.pelrirex.ultraman.api.management.convertor.pojo.constant;

public class Symbol {
    public final static String TREE_NODE_SPLITTER = "##";
    public final static String OPERATION_KEY_LINKER = "$$";
}
