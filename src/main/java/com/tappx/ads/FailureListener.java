package com.tappx.ads;

/**
 * Hears what the request cache holds for a request: the cached response, or null when it has none.
 */
public interface FailureListener {

    void onFailure(AdResponse cached);
}
