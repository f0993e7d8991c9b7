package com.tappx.ads;

import java.util.Map;

/**
 * The server's answer as a request parses it: status, headers and body.
 */
public final class NetworkPayload {

    public final int statusCode;
    public final Map headers;
    public final byte[] data;
    public final boolean notModified;

    public NetworkPayload(int statusCode, Map headers, byte[] data, boolean notModified) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.data = data;
        this.notModified = notModified;
    }
}
