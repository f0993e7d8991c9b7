package com.tappx.ads;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * The cache entry an answer's HTTP headers allow, or null when it must not be cached.
 */
public final class CacheParser {

    private CacheParser() {
    }

    public static Cache.Entry parse(RawResponse response) {
        return HttpHeaderParser.parseCacheHeaders(
                new NetworkResponse(response.statusCode, response.data, response.headers, response.notModified));
    }
}
