package com.tappx.ads;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Posts request results to the handler's thread through HandlerExecutor.
 */
public class ExecutorDelivery implements ResponseDeliverer {

    /**
     * Used for posting responses.
     */
    private final Executor executor;

    /**
     * Creates a new response delivery interface.
     *
     * @param handler {@link Handler} to post responses on
     */
    public ExecutorDelivery(Handler handler) {
        // Make an Executor that just wraps the handler.
        this.executor = new HandlerExecutor(handler, 0);
    }

    @Override
    public void deliver(final ApiRequest request, final ApiResponse response) {
        deliverWithCallback(request, response, null);
    }

    @Override
    public void deliverWithCallback(final ApiRequest request, final ApiResponse response, final Runnable callback) {
        // The request is marked delivered before the result is posted, so the flag is already set
        // when the task runs.
        request.markDelivered();
        request.addMarker("post-response");
        executor.execute(new VastLoadTask(request, response, callback, 17));
    }

    /**
     * Posts an error for the given request.
     */
    @Override
    public void deliverError(ApiRequest request, ApiError error) {
        request.addMarker("post-error");
        ApiResponse response = ApiResponse.error(error);
        // Errors pass a null completion callback.
        executor.execute(new VastLoadTask(request, response, null, 17));
    }

}
