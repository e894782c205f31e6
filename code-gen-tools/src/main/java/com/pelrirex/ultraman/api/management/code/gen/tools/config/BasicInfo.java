/*
 * Carries a module's Maven groupId, artifactId and version, either set one by one through the
 * setters or collected on a BasicInfoBuilder and copied into a new instance by build. Nothing is
 * validated or defaulted, so a caller that skips a field gets null back from its getter.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.config;

/**
 * Mutable holder of the Maven coordinates of a module, kept exactly as set with no checks.
 */
public class BasicInfo {
    private String groupId;
    private String artifactId;
    private String version;

    public String getGroupId() {
        return this.groupId;
    }

    public String getArtifactId() {
        return this.artifactId;
    }

    public String getVersion() {
        return this.version;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public void setArtifactId(final String artifactId) {
        this.artifactId = artifactId;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    /**
     * Fluent builder: each setter stores its argument and returns this builder, so calls chain. A
     * later call for the same field overwrites the earlier value, and the builder can be reused
     * because build copies its values rather than handing out its own state.
     */
    public static class BasicInfoBuilder {
        private String groupId;
        private String artifactId;
        private String version;

        public BasicInfo.BasicInfoBuilder groupId(final String groupId) {
            this.groupId = groupId;
            return this;
        }

        public BasicInfo.BasicInfoBuilder artifactId(final String artifactId) {
            this.artifactId = artifactId;
            return this;
        }

        public BasicInfo.BasicInfoBuilder version(final String version) {
            this.version = version;
            return this;
        }

        /**
         * Each call returns a new BasicInfo from the current values. Unset fields stay null.
         */
        public BasicInfo build() {
            BasicInfo basicInfo = new BasicInfo();
            basicInfo.setGroupId(this.groupId);
            basicInfo.setArtifactId(this.artifactId);
            basicInfo.setVersion(this.version);
            return basicInfo;
        }
    }
}
