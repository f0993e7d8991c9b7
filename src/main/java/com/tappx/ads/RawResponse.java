/*
 * Holds an HTTP answer's status, headers, body and not-modified flag; the of method copies these
 * fields out of a Volley answer.
 */
package com.tappx.ads;

import java.util.Map;

/**
 * An HTTP answer as the transport received it.
 */
public final class RawResponse {

    public final int statusCode;
    public final Map<String, String> headers;
    public final byte[] data;
    public final boolean notModified;

    public RawResponse(int statusCode, Map<String, String> headers, byte[] data, boolean notModified) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.data = data;
        this.notModified = notModified;
    }

    static RawResponse of(com.android.volley.NetworkResponse response) {
        // A null Volley answer gives null rather than an empty RawResponse.
        return response == null ? null
                : new RawResponse(response.statusCode, response.headers, response.data, response.notModified);
    }
}
