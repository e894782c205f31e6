/*
 * Query builder for the apis table, with conditions on id, owning application, service and API
 * codes, the discard flag and apiVersion. The mapper test combines id with apiVersion as an
 * optimistic-lock condition, and application with service code and API code to pick out a single
 * API.
 */
package com.pelrirex.ultraman.api.management.dao;

public class ApisExample extends BaseExample<ApisExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria {
        public Criteria andIdEqualTo(Long value) {
            addCriterion("id =", value, "id");
            return this;
        }

        public Criteria andApplicationIdEqualTo(String value) {
            addCriterion("application_id =", value, "applicationId");
            return this;
        }

        public Criteria andApiServiceCodeEqualTo(String value) {
            addCriterion("api_service_code =", value, "apiServiceCode");
            return this;
        }

        public Criteria andApiCodeEqualTo(String value) {
            addCriterion("api_code =", value, "apiCode");
            return this;
        }

        /**
         * Passing null throws instead of testing for IS NULL; see addCriterion.
         */
        public Criteria andDiscardEqualTo(Boolean value) {
            addCriterion("discard =", value, "discard");
            return this;
        }

        public Criteria andApiVersionEqualTo(Integer value) {
            addCriterion("api_version =", value, "apiVersion");
            return this;
        }
    }
}
