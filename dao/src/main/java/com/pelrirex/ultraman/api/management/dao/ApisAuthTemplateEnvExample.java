/*
 * Query builder for apis_auth_template_env rows, with conditions on the owning template id and the
 * environment code. Each method adds one column test and returns the same Criteria, so calls
 * chain.
 */
package com.pelrirex.ultraman.api.management.dao;

public class ApisAuthTemplateEnvExample extends BaseExample<ApisAuthTemplateEnvExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria {
        public Criteria andAuthTemplateIdEqualTo(Long value) {
            addCriterion("auth_template_id =", value, "authTemplateId");
            return this;
        }

        public Criteria andEnvCodeEqualTo(String value) {
            addCriterion("env_code =", value, "envCode");
            return this;
        }
    }
}
