/*
 * Adds publication data to ApiDetails: an int publish version, which is 0 until set, and the
 * Operator who published it.
 */
package com.pelrirex.ultraman.api.management.pojo.api;

public class ApiPublish extends ApiDetails {

    private int publishVersion;

    private Operator publisher;

    public int getPublishVersion() {
        return publishVersion;
    }

    public void setPublishVersion(int publishVersion) {
        this.publishVersion = publishVersion;
    }

    public Operator getPublisher() {
        return publisher;
    }

    public void setPublisher(Operator publisher) {
        this.publisher = publisher;
    }
}
