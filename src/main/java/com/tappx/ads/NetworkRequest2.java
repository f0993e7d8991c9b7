/*
 * Adapts a NetworkRequest3 to the BaseRequest API. The constructor copies the method, URL, retry
 * policy and cancel flag. Body, headers and priority are forwarded on every call. parseResponse
 * wraps the raw response in a NetworkPayload and lets the request parse it. A failed parse becomes
 * an ApiRequestError, which NetworkErrorListener unwraps. Parsed results go back to the request
 * through deliver.
 */
package com.tappx.ads;

import java.util.Map;

public final class NetworkRequest2 extends BaseRequest {

    public final NetworkRequest3 request;
    public String operationName;

    public NetworkRequest2(NetworkRequest3 request) {
        super(methodCode(request.getMethod()), request.getUrl(), new NetworkErrorListener(request));
        this.request = request;

        // With no policy, the timeout and retry settings stay at whatever BaseRequest already
        // holds.
        RetryPolicy policy = request.getResponseHandler();
        if (policy != null) {
            setTimeout(policy.getTimeout());
            setRetrySettings(new RetrySettings(policy.getInitialTimeout(), policy.getMaxRetries(), policy.getBackoffMultiplier()));
        }

        // The cancel state is copied once, here at construction.
        setCanceled(request.isCanceled());
    }

    // Maps the request method to the numeric code expected by the base request.
    private static int methodCode(NetworkRequest3.HttpMethod method) {
        int code;
        // GET and any method not listed map to 0; no method produces 6.
        switch (method) {
            case POST:
                code = 1;
                break;
            case PUT:
                code = 2;
                break;
            case DELETE:
                code = 3;
                break;
            case HEAD:
                code = 4;
                break;
            case OPTIONS:
                code = 5;
                break;
            case PATCH:
                code = 7;
                break;
            case GET:
            default:
                code = 0;
                break;
        }
        return code;
    }

    @Override
    public byte[] getBody() {
        return request.getBody();
    }

    @Override
    public Map getHeaders() {
        return request.getHeaders();
    }

    @Override
    public byte[] getPostBody() {
        // The same bytes as getBody.
        return request.getBody();
    }

    @Override
    public Priority getPriority() {
        Priority priority;

        // Any priority not listed, NORMAL included, maps to NORMAL.
        switch (request.getPriority()) {
            default:
                priority = Priority.NORMAL;
                break;
            case IMMEDIATE:
                priority = Priority.IMMEDIATE;
                break;
            case HIGH:
                priority = Priority.HIGH;
                break;
            case LOW:
                priority = Priority.LOW;
                break;
        }
        return priority;
    }

    @Override
    public RequestResult parseResponse(RawResponse response) {
        NetworkPayload payload = new NetworkPayload(response.statusCode, response.headers, response.data, response.notModified);
        NetworkResponse networkResponse = request.parseNetworkResponse(payload);

        if (networkResponse.isSuccess()) {
            // A successful result is stored together with the cache entry that CacheParser derives
            // from the raw response.
            return RequestResult.success(networkResponse.result, CacheParser.parse(response));
        }
        // Wraps the parse error so that NetworkErrorListener can pull it back out unchanged.
        return RequestResult.error(new ApiRequestError(networkResponse.error));
    }

    @Override
    public void deliverResponse(Object response) {
        request.deliver(response);
    }

    @Override
    public String getCacheKey() {
        // A non-null operationName replaces the base cache key.
        return (operationName != null) ? operationName : super.getCacheKey();
    }
}
