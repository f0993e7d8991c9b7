package com.tappx.sdk.android;

/**
 * Options of one ad request. A request without an endpoint asks the default ad server.
 */
public class AdRequest {

    private String endpoint;

    public AdRequest() {
    }

    public AdRequest setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
