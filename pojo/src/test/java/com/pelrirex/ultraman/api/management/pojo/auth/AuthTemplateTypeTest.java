/*
 * Checks that AuthTemplateType.from inverts value() for every constant, and that both an unknown
 * code and null throw.
 */
package com.pelrirex.ultraman.api.management.pojo.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class AuthTemplateTypeTest {

    @Test
    void everyCodeResolvesToItsOwnType() {
        for (AuthTemplateType type : AuthTemplateType.values()) {
            assertEquals(type, AuthTemplateType.from(type.value()));
        }
        assertEquals(AuthTemplateType.JWT_AUTH, AuthTemplateType.from(6));
        assertThrows(RuntimeException.class, () -> AuthTemplateType.from(7));
        // from compares with item.code.equals(code), so null matches no constant and reaches
        // orElseThrow.
        assertThrows(RuntimeException.class, () -> AuthTemplateType.from(null));
    }
}
