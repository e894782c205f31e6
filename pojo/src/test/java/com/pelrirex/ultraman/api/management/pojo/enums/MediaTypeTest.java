/*
 * A single test covers both enums: MediaType looked up by content type and by name, and ValueType
 * looked up by Swagger type name and by constant name.
 */
package com.pelrirex.ultraman.api.management.pojo.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class MediaTypeTest {

    @Test
    void contentTypesAndSwaggerTypeNamesMapToConstants() {
        // The ";charset=UTF-8" part is cut off before the comparison.
        assertEquals(MediaType.JSON, MediaType.valueToEnum("application/json;charset=UTF-8"));
        assertEquals(MediaType.FORM, MediaType.valueToEnum("application/x-www-form-urlencoded"));
        assertNull(MediaType.valueToEnum("image/png"));
        assertEquals(MediaType.FORM_DATA, MediaType.nameToEnum("form_data"));

        assertEquals(ValueType.LONG, ValueType.codeToEnum("integer"));
        assertEquals(ValueType.BIG_DECIMAL, ValueType.codeToEnum("number"));
        // A null Swagger type maps to OBJECT, not to null.
        assertEquals(ValueType.OBJECT, ValueType.codeToEnum(null));
        // LOCAL_DATE_TIME has no Swagger code, so only getInstance can reach it.
        assertEquals(ValueType.LOCAL_DATE_TIME, ValueType.getInstance("local_date_time"));
    }
}
