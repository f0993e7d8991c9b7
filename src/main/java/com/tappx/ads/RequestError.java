package com.tappx.ads;

import com.android.volley.VolleyError;

/**
 * A transport failure, with the HTTP answer when there was one.
 */
public class RequestError extends VolleyError {

    public final RawResponse response;

    public RequestError(RawResponse response) {
        this.response = response;
    }
}
