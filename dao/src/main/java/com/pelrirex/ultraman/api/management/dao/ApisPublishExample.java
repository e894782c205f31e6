/*
 * Query builder for apis_publish, the published copies of APIs. A row is picked by application,
 * publish version and id, because the same id recurs once per publish version.
 */
package com.pelrirex.ultraman.api.management.dao;

public class ApisPublishExample extends BaseExample<ApisPublishExample.Criteria> {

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

        public Criteria andPublishVersionEqualTo(Integer value) {
            addCriterion("publish_version =", value, "publishVersion");
            return this;
        }
    }
}
