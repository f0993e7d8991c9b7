package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Ads loaded ahead for a request, each handed out once.
 */
public final class RequestCache {

    private final Map<String, Object> entries = new HashMap<>();

    private static String key(String adUnit, String tag, AdFormat2 format, AdRequest request) {
        return adUnit + '|' + tag + '|' + format + '|' + (request == null ? null : request.getEndpoint());
    }

    /**
     * The listener hears the cached ad, or null when none is kept for this request.
     */
    public synchronized void fetch(String adUnit, String tag, AdFormat2 format, AdRequest request, FailureListener listener) {
        Object data = entries.remove(key(adUnit, tag, format, request));
        listener.onFailure(data == null ? null : new AdResponse(data));
    }

    public synchronized void put(String adUnit, String tag, AdFormat2 format, AdRequest request, Object data) {
        entries.put(key(adUnit, tag, format, request), data);
    }
}
