/*
 * Holds a single string, authName, as a mutable value object whose equality, hash and text form
 * all come from that one field. The nested ConfigInfoBuilder keeps its own copy of the field and
 * sets it through a chainable authName(...) call. Its build() then creates a fresh ConfigInfo from
 * whatever value it holds at that moment.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.config;

public class ConfigInfo {
    private String authName;

    public String getAuthName() {
        return this.authName;
    }

    public void setAuthName(final String authName) {
        this.authName = authName;
    }

    /**
     * Two instances are equal when their authName values are both null or equal as strings; a null
     * or non-ConfigInfo argument gives false.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ConfigInfo)) {
            return false;
        } else {
            ConfigInfo other = (ConfigInfo)o;
            // Asking the other object's canEqual lets a subclass that narrows canEqual refuse
            // equality in both directions, which keeps equals symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$authName = this.getAuthName();
                Object other$authName = other.getAuthName();
                if (this$authName == null) {
                    if (other$authName != null) {
                        return false;
                    }
                } else if (!this$authName.equals(other$authName)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ConfigInfo;
    }

    /**
     * Agrees with equals because it mixes only authName; a null name contributes 43, so an
     * instance with no name hashes to 1*59+43 = 102.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $authName = this.getAuthName();
        result = result * PRIME + ($authName == null ? 43 : $authName.hashCode());
        return result;
    }

    public String toString() {
        return "ConfigInfo(authName=" + this.getAuthName() + ")";
    }

    public static class ConfigInfoBuilder {
        private String authName;

        /**
         * Returns the builder itself so calls can be chained before build().
         */
        public ConfigInfo.ConfigInfoBuilder authName(final String authName) {
            this.authName = authName;
            return this;
        }

        /**
         * Each call makes a new ConfigInfo, so one builder can produce several instances, and
         * later changes to the builder do not reach instances already built.
         */
        public ConfigInfo build() {
            ConfigInfo configInfo = new ConfigInfo();
            configInfo.setAuthName(this.authName);
            return configInfo;
        }

        public String getAuthName() {
            return this.authName;
        }

        public void setAuthName(final String authName) {
            this.authName = authName;
        }

        /**
         * Compares builders by their pending authName with the same null rules as
         * ConfigInfo.equals; the state is mutable, so equality and hash change after authName(...)
         * or setAuthName.
         */
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof ConfigInfo.ConfigInfoBuilder)) {
                return false;
            } else {
                ConfigInfo.ConfigInfoBuilder other = (ConfigInfo.ConfigInfoBuilder)o;
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    Object this$authName = this.getAuthName();
                    Object other$authName = other.getAuthName();
                    if (this$authName == null) {
                        if (other$authName != null) {
                            return false;
                        }
                    } else if (!this$authName.equals(other$authName)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ConfigInfo.ConfigInfoBuilder;
        }

        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object $authName = this.getAuthName();
            result = result * PRIME + ($authName == null ? 43 : $authName.hashCode());
            return result;
        }

        public String toString() {
            return "ConfigInfo.ConfigInfoBuilder(authName=" + this.getAuthName() + ")";
        }
    }
}
