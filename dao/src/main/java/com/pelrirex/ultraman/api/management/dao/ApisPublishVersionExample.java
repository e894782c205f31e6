/*
 * Query builder for apis_publish_version. Matching both the application and the current version
 * turns an update into a compare-and-set of that counter.
 */
package com.pelrirex.ultraman.api.management.dao;

public class ApisPublishVersionExample extends BaseExample<ApisPublishVersionExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria {
        public Criteria andApplicationIdEqualTo(String value) {
            addCriterion("application_id =", value, "applicationId");
            return this;
        }

        public Criteria andVersionEqualTo(Integer value) {
            addCriterion("version =", value, "version");
            return this;
        }
    }
}
