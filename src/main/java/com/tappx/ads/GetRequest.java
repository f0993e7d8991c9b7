/*
 * Describes a bodyless HTTP GET to a fixed URL where only the status code matters: 200 yields a
 * success with a null result, and any other code yields a tracking error. The request starts
 * uncanceled and uses a DefaultRetryPolicy built from 10000, 0 and 1.0F.
 */
package com.tappx.ads;

import java.util.Map;
import java.util.TreeMap;

public class GetRequest extends NetworkRequest3 {
    private final String url;

    public GetRequest(String url, NetworkResponse.ResponseListener successListener, NetworkResponse.ErrorListener errorListener) {
        super(successListener, errorListener);
        this.url = url;
        this.setCanceled(false);
        this.setResponseHandler(new DefaultRetryPolicy(10000, 0, 1.0F));
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map getHeaders() {
        // empty headers
        return new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    }


    @Override
    public byte[] getBody() {
        return null;
    }

    @Override
    public NetworkResponse parseNetworkResponse(NetworkPayload response) {
        // Only exactly 200 counts as success, so other 2xx codes such as 204 are reported as
        // errors.
        if (response.statusCode != 200) {
            ApiException2 error = new ApiException2(ApiException2.ErrorType.TRACK_ERROR);
            return NetworkResponse.error(error);
        }
        return NetworkResponse.success((Object) null);
    }
}
