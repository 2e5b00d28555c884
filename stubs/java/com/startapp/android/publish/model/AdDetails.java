/*
 * Stand-in for the StartApp SDK's details of one loaded ad: its cache TTL in seconds, or null.
 */
package com.startapp.android.publish.model;

public class AdDetails {

    private final Long ttl;

    public AdDetails(Long ttl) {
        this.ttl = ttl;
    }

    public Long getTtl() {
        return ttl;
    }

}
