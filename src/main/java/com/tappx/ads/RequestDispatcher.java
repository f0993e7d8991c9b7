package com.tappx.ads;

import com.android.volley.RequestQueue;

/**
 * Runs transport requests on a Volley queue.
 */
public final class RequestDispatcher {

    private final RequestQueue queue;

    public RequestDispatcher(RequestQueue queue) {
        this.queue = queue;
    }

    public void add(BaseRequest request) {
        queue.add(request);
    }

    /**
     * Cancels every transport request carrying out this request.
     */
    public void cancel(Object originalRequest) {
        queue.cancelAll(originalRequest);
    }
}
