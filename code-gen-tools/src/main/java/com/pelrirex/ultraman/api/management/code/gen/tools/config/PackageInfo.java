/*
 * Holds three package-name strings, apiPackageName, clientPackageName and entityPackage, and lets
 * callers stage them in PackageInfoBuilder before build copies them into a new PackageInfo through
 * its setters. Both types are mutable and compare by value over the same three fields. Each type's
 * canEqual accepts only its own kind, so a builder and a PackageInfo are never equal to each
 * other. Only String references pass between them, so a built object shares no mutable state with
 * its builder.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.config;

/**
 * Mutable holder of three package names. No field is validated and any may be null. equals,
 * hashCode and toString each cover all three fields, so a new field has to be added to all of
 * them.
 */
public class PackageInfo {
    /**
     * Starts as null until a setter or the builder assigns it. equals, hashCode and toString read
     * it through its getter, so a subclass that overrides the getter changes all three at once.
     */
    private String apiPackageName;
    private String clientPackageName;
    private String entityPackage;

    public String getApiPackageName() {
        return this.apiPackageName;
    }

    public String getClientPackageName() {
        return this.clientPackageName;
    }

    public String getEntityPackage() {
        return this.entityPackage;
    }

    public void setApiPackageName(final String apiPackageName) {
        this.apiPackageName = apiPackageName;
    }

    public void setClientPackageName(final String clientPackageName) {
        this.clientPackageName = clientPackageName;
    }

    public void setEntityPackage(final String entityPackage) {
        this.entityPackage = entityPackage;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PackageInfo)) {
            return false;
        } else {
            PackageInfo other = (PackageInfo)o;
            // Calling canEqual on the other object lets a subclass that overrides canEqual refuse
            // equality with a base instance in both directions, keeping equals symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Fields are checked in the order api, client, entity, and the first mismatch
                // returns at once. For example, two objects that differ only in entityPackage pass
                // the first two checks and fail only at the third.
                Object this$apiPackageName = this.getApiPackageName();
                Object other$apiPackageName = other.getApiPackageName();
                // Each field is compared null-safely: two nulls match, but null against a value
                // does not.
                if (this$apiPackageName == null) {
                    if (other$apiPackageName != null) {
                        return false;
                    }
                } else if (!this$apiPackageName.equals(other$apiPackageName)) {
                    return false;
                }

                Object this$clientPackageName = this.getClientPackageName();
                Object other$clientPackageName = other.getClientPackageName();
                if (this$clientPackageName == null) {
                    if (other$clientPackageName != null) {
                        return false;
                    }
                } else if (!this$clientPackageName.equals(other$clientPackageName)) {
                    return false;
                }

                Object this$entityPackage = this.getEntityPackage();
                Object other$entityPackage = other.getEntityPackage();
                if (this$entityPackage == null) {
                    if (other$entityPackage != null) {
                        return false;
                    }
                } else if (!this$entityPackage.equals(other$entityPackage)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * A subclass that adds fields to equals should also override this to test for its own type.
     * Otherwise a base object could report equality with it in one direction only.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PackageInfo;
    }

    /**
     * Fields are folded with multiplier 59 in the order api, client, entity, and reordering them
     * changes every hash. With all three null the result is ((1*59+43)*59+43)*59+43 = 357642. With
     * real strings the sum overflows int and wraps, which hashing tolerates.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $apiPackageName = this.getApiPackageName();
        // With only apiPackageName set to "a", whose hash is 97, this step gives 1*59+97 = 156.
        // The two null fields then give 156*59+43 = 9247 and 9247*59+43 = 545616.
        result = result * PRIME + ($apiPackageName == null ? 43 : $apiPackageName.hashCode());
        Object $clientPackageName = this.getClientPackageName();
        result = result * PRIME + ($clientPackageName == null ? 43 : $clientPackageName.hashCode());
        Object $entityPackage = this.getEntityPackage();
        result = result * PRIME + ($entityPackage == null ? 43 : $entityPackage.hashCode());
        return result;
    }

    public String toString() {
        // A null field is printed as the text null, so an unset field and one holding the string
        // "null" print the same.
        return "PackageInfo(apiPackageName=" + this.getApiPackageName() + ", clientPackageName=" + this.getClientPackageName() + ", entityPackage=" + this.getEntityPackage() + ")";
    }

    /**
     * Staging object for PackageInfo. Its own equals and hashCode compare builders only with
     * builders.
     */
    public static class PackageInfoBuilder {
        /**
         * All three fields start null, and build copies them exactly as they are, with no defaults
         * and no checks.
         */
        private String apiPackageName;
        private String clientPackageName;
        private String entityPackage;

        /**
         * Returns this so calls can be chained. Calling it again overwrites the earlier value.
         */
        public PackageInfo.PackageInfoBuilder apiPackageName(final String apiPackageName) {
            this.apiPackageName = apiPackageName;
            return this;
        }

        public PackageInfo.PackageInfoBuilder clientPackageName(final String clientPackageName) {
            this.clientPackageName = clientPackageName;
            return this;
        }

        public PackageInfo.PackageInfoBuilder entityPackage(final String entityPackage) {
            this.entityPackage = entityPackage;
            return this;
        }

        /**
         * Each call copies the current three values into a new PackageInfo. Later builder changes
         * do not reach objects already built, and unset fields stay null.
         */
        public PackageInfo build() {
            // The three setters touch separate fields and none depends on another, so the order of
            // these calls does not change the result.
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.setApiPackageName(this.apiPackageName);
            packageInfo.setClientPackageName(this.clientPackageName);
            packageInfo.setEntityPackage(this.entityPackage);
            return packageInfo;
        }

        public String getApiPackageName() {
            return this.apiPackageName;
        }

        public String getClientPackageName() {
            return this.clientPackageName;
        }

        public String getEntityPackage() {
            return this.entityPackage;
        }

        /**
         * These setters write the same fields as the chained methods above but return void, so
         * they cannot be chained.
         */
        public void setApiPackageName(final String apiPackageName) {
            this.apiPackageName = apiPackageName;
        }

        public void setClientPackageName(final String clientPackageName) {
            this.clientPackageName = clientPackageName;
        }

        public void setEntityPackage(final String entityPackage) {
            this.entityPackage = entityPackage;
        }

        /**
         * The builder compares staged values with the same null-safe rule and field order as
         * PackageInfo. Two separate builders holding identical values are therefore equal.
         */
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof PackageInfo.PackageInfoBuilder)) {
                return false;
            } else {
                PackageInfo.PackageInfoBuilder other = (PackageInfo.PackageInfoBuilder)o;
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    Object this$apiPackageName = this.getApiPackageName();
                    Object other$apiPackageName = other.getApiPackageName();
                    if (this$apiPackageName == null) {
                        if (other$apiPackageName != null) {
                            return false;
                        }
                    } else if (!this$apiPackageName.equals(other$apiPackageName)) {
                        return false;
                    }

                    Object this$clientPackageName = this.getClientPackageName();
                    Object other$clientPackageName = other.getClientPackageName();
                    if (this$clientPackageName == null) {
                        if (other$clientPackageName != null) {
                            return false;
                        }
                    } else if (!this$clientPackageName.equals(other$clientPackageName)) {
                        return false;
                    }

                    Object this$entityPackage = this.getEntityPackage();
                    Object other$entityPackage = other.getEntityPackage();
                    if (this$entityPackage == null) {
                        if (other$entityPackage != null) {
                            return false;
                        }
                    } else if (!this$entityPackage.equals(other$entityPackage)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        protected boolean canEqual(final Object other) {
            return other instanceof PackageInfo.PackageInfoBuilder;
        }

        /**
         * This uses the same multiplier, null value and field order as PackageInfo.hashCode. A
         * builder and the object it built therefore share a hash even though equals between them
         * is false, which hashing allows.
         */
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object $apiPackageName = this.getApiPackageName();
            result = result * PRIME + ($apiPackageName == null ? 43 : $apiPackageName.hashCode());
            Object $clientPackageName = this.getClientPackageName();
            result = result * PRIME + ($clientPackageName == null ? 43 : $clientPackageName.hashCode());
            Object $entityPackage = this.getEntityPackage();
            result = result * PRIME + ($entityPackage == null ? 43 : $entityPackage.hashCode());
            return result;
        }

        public String toString() {
            // The different type label is what tells a builder apart from a built PackageInfo in
            // log output when the field values match.
            return "PackageInfo.PackageInfoBuilder(apiPackageName=" + this.getApiPackageName() + ", clientPackageName=" + this.getClientPackageName() + ", entityPackage=" + this.getEntityPackage() + ")";
        }
    }
}
