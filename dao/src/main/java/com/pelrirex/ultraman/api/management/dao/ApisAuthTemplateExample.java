/*
 * Query builder for apis_auth_template with one condition, an exact match on the template code. An
 * Example with no criteria selects every row.
 */
package com.pelrirex.ultraman.api.management.dao;

public class ApisAuthTemplateExample extends BaseExample<ApisAuthTemplateExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria {
        public Criteria andAuthTemplateCodeEqualTo(String value) {
            addCriterion("auth_template_code =", value, "authTemplateCode");
            return this;
        }
    }
}
