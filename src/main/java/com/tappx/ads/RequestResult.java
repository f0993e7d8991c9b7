/*
 * Carries either a parsed result with its cache entry, or a RequestError; the two factories keep
 * these cases apart.
 */
package com.tappx.ads;

import com.android.volley.Cache;

/**
 * A parsed answer for the transport: the result with its cache entry, or the error.
 */
public final class RequestResult {

    public final Object result;
    public final Cache.Entry cacheEntry;
    public final RequestError error;

    private RequestResult(Object result, Cache.Entry cacheEntry, RequestError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static RequestResult success(Object result, Cache.Entry cacheEntry) {
        return new RequestResult(result, cacheEntry, null);
    }

    public static RequestResult error(RequestError error) {
        return new RequestResult(null, null, error);
    }

    /**
     * A success with a null result still counts as success, since only the error field is checked.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public interface ErrorListener {
        void onError(RequestError error);
    }
}
