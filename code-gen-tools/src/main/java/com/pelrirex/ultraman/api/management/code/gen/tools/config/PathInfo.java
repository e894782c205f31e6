/*
 * Holds three nullable strings, rootPath, apiPath and clientPath, as a mutable value object whose
 * equality, hash and text form cover all three fields. The nested PathInfoBuilder stores the same
 * three fields and accepts them through chainable setters in any order. Its build() copies them
 * into a new PathInfo. Nothing checks the strings, so any field left unset stays null in the built
 * object.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.config;

public class PathInfo {
    private String rootPath;
    private String apiPath;
    private String clientPath;

    public String getRootPath() {
        return this.rootPath;
    }

    public String getApiPath() {
        return this.apiPath;
    }

    public String getClientPath() {
        return this.clientPath;
    }

    public void setRootPath(final String rootPath) {
        this.rootPath = rootPath;
    }

    public void setApiPath(final String apiPath) {
        this.apiPath = apiPath;
    }

    public void setClientPath(final String clientPath) {
        this.clientPath = clientPath;
    }

    /**
     * Equal only when all three paths match pairwise, each pair counting as a match when both are
     * null or equal as strings; the checks run root, api, client and stop at the first mismatch.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PathInfo)) {
            return false;
        } else {
            PathInfo other = (PathInfo)o;
            // Delegating to the other object's canEqual keeps equals symmetric if a subclass
            // narrows which types it accepts.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$rootPath = this.getRootPath();
                Object other$rootPath = other.getRootPath();
                if (this$rootPath == null) {
                    if (other$rootPath != null) {
                        return false;
                    }
                } else if (!this$rootPath.equals(other$rootPath)) {
                    return false;
                }

                Object this$apiPath = this.getApiPath();
                Object other$apiPath = other.getApiPath();
                if (this$apiPath == null) {
                    if (other$apiPath != null) {
                        return false;
                    }
                } else if (!this$apiPath.equals(other$apiPath)) {
                    return false;
                }

                Object this$clientPath = this.getClientPath();
                Object other$clientPath = other.getClientPath();
                if (this$clientPath == null) {
                    if (other$clientPath != null) {
                        return false;
                    }
                } else if (!this$clientPath.equals(other$clientPath)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PathInfo;
    }

    /**
     * Folds the fields in the order root, api, client, multiplying by 59 before each and using 43
     * for null. With all fields null this gives ((1*59+43)*59+43)*59+43 = 357642. Because the
     * order matters, swapping values between two fields usually changes the hash.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $rootPath = this.getRootPath();
        result = result * PRIME + ($rootPath == null ? 43 : $rootPath.hashCode());
        Object $apiPath = this.getApiPath();
        result = result * PRIME + ($apiPath == null ? 43 : $apiPath.hashCode());
        Object $clientPath = this.getClientPath();
        result = result * PRIME + ($clientPath == null ? 43 : $clientPath.hashCode());
        return result;
    }

    public String toString() {
        return "PathInfo(rootPath=" + this.getRootPath() + ", apiPath=" + this.getApiPath() + ", clientPath=" + this.getClientPath() + ")";
    }

    /**
     * Collects path values before a PathInfo is created; there are no required fields and no
     * validation, so build() on a fresh builder yields an object with all three paths null.
     */
    public static class PathInfoBuilder {
        private String apiPath;
        private String clientPath;
        private String rootPath;

        /**
         * Each setter returns this so calls chain, e.g. new
         * PathInfoBuilder().rootPath(r).apiPath(a).build(); setting the same field twice keeps the
         * last value.
         */
        public PathInfo.PathInfoBuilder rootPath(final String rootPath) {
            this.rootPath = rootPath;
            return this;
        }

        public PathInfo.PathInfoBuilder clientPath(final String clientPath) {
            this.clientPath = clientPath;
            return this;
        }

        public PathInfo.PathInfoBuilder apiPath(final String apiPath) {
            this.apiPath = apiPath;
            return this;
        }

        /**
         * Creates a new PathInfo on every call from the builder's current references, so the
         * builder can be reused and later edits do not affect objects already built.
         */
        public PathInfo build() {
            PathInfo pathInfo = new PathInfo();
            pathInfo.setApiPath(this.apiPath);
            pathInfo.setClientPath(this.clientPath);
            pathInfo.setRootPath(this.rootPath);
            return pathInfo;
        }

        public String getApiPath() {
            return this.apiPath;
        }

        public String getClientPath() {
            return this.clientPath;
        }

        public String getRootPath() {
            return this.rootPath;
        }

        public void setApiPath(final String apiPath) {
            this.apiPath = apiPath;
        }

        public void setClientPath(final String clientPath) {
            this.clientPath = clientPath;
        }

        public void setRootPath(final String rootPath) {
            this.rootPath = rootPath;
        }

        /**
         * Compares builders by pending state in the order api, client, root; two separate builders
         * holding the same three values are equal.
         */
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof PathInfo.PathInfoBuilder)) {
                return false;
            } else {
                PathInfo.PathInfoBuilder other = (PathInfo.PathInfoBuilder)o;
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    Object this$apiPath = this.getApiPath();
                    Object other$apiPath = other.getApiPath();
                    if (this$apiPath == null) {
                        if (other$apiPath != null) {
                            return false;
                        }
                    } else if (!this$apiPath.equals(other$apiPath)) {
                        return false;
                    }

                    Object this$clientPath = this.getClientPath();
                    Object other$clientPath = other.getClientPath();
                    if (this$clientPath == null) {
                        if (other$clientPath != null) {
                            return false;
                        }
                    } else if (!this$clientPath.equals(other$clientPath)) {
                        return false;
                    }

                    Object this$rootPath = this.getRootPath();
                    Object other$rootPath = other.getRootPath();
                    if (this$rootPath == null) {
                        if (other$rootPath != null) {
                            return false;
                        }
                    } else if (!this$rootPath.equals(other$rootPath)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        protected boolean canEqual(final Object other) {
            return other instanceof PathInfo.PathInfoBuilder;
        }

        /**
         * Uses the order api, client, root rather than PathInfo's root, api, client, so a builder
         * and the PathInfo it builds can hash differently; they are never equal anyway, as each
         * equals requires its own type. Since the fields are mutable, a builder held in a
         * hash-based collection must not be changed while stored.
         */
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            Object $apiPath = this.getApiPath();
            result = result * PRIME + ($apiPath == null ? 43 : $apiPath.hashCode());
            Object $clientPath = this.getClientPath();
            result = result * PRIME + ($clientPath == null ? 43 : $clientPath.hashCode());
            Object $rootPath = this.getRootPath();
            result = result * PRIME + ($rootPath == null ? 43 : $rootPath.hashCode());
            return result;
        }

        /**
         * Lists fields in the builder's own order, api then client then root, with unset fields
         * printed as null.
         */
        public String toString() {
            return "PathInfo.PathInfoBuilder(apiPath=" + this.getApiPath() + ", clientPath=" + this.getClientPath() + ", rootPath=" + this.getRootPath() + ")";
        }
    }
}
