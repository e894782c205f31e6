/*
 * Pairs each protocol option with a URL scheme prefix and finds a constant by its name, ignoring
 * case.
 */
package com.pelrirex.ultraman.api.management.commons.enums;

public enum Protocol {

    HTTP("http://"),

    HTTPS("https://"),

    BOTH("http://")
    ;




    Protocol(String value) {
        this.value = value;
    }

    private String value;

    public String getValue(){
        return value;
    }

    /**
     * Null or an unknown name returns null.
     */
    public static Protocol nameToEnum(String value){
        if (null != value){
            for (Protocol mt : Protocol.values()) {
                if (mt.name().equalsIgnoreCase(value)) {
                    return mt;
                }
            }
        }
        return null;
    }



}
