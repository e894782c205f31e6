/*
 * Three status constants with a case-insensitive lookup from a name string.
 */
package com.pelrirex.ultraman.api.management.commons.enums;

public enum Status {
    INITIAL,
    ENABLE,
    DISABLE;

    public static Status nameToEnum(String status){
        if(null != status){
            for(Status st:Status.values()){
                if(st.name().equalsIgnoreCase(status)){
                    return st;
                }
            }
        }

        // Null input and unmatched names both reach this line and give null; for example, "enable"
        // matches ENABLE, but "on" gives null.
        return null;
    }
}
