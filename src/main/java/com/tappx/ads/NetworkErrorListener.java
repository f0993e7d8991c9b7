/*
 * Converts a RequestError into an ApiException2 and hands it to the error listener of the wrapped
 * NetworkRequest3. Nothing happens when that request has no listener.
 */
package com.tappx.ads;

import java.util.Map;

public final class NetworkErrorListener implements RequestResult.ErrorListener {

    public final NetworkRequest3 request;

    public NetworkErrorListener(NetworkRequest3 request) {
        this.request = request;
    }

    @Override
    public final void onError(RequestError error) {
        NetworkResponse.ErrorListener listener = request.getErrorListener();
        if (listener == null) {
            return;
        }

        ApiException2 exception;
        if (error instanceof ApiRequestError) {
            // Parse failures are wrapped by NetworkRequest2.parseResponse, so the original
            // exception is passed on unchanged.
            exception = ((ApiRequestError)error).apiException;
        } else {
            RawResponse data = error.response;
            Map headers = data != null ? data.headers : null;
            // -1 stands for no raw response at all.
            int statusCode = data != null ? data.statusCode : -1;

            // Only statuses from 500 to 599 count as SERVER_ERROR; for example, 404 or a missing
            // response becomes NETWORK_ERROR.
            if (data != null && data.statusCode >= 500 && data.statusCode <= 599) {
                exception = new ApiException2(ApiException2.ErrorType.SERVER_ERROR, headers, statusCode);
            } else {
                exception = new ApiException2(ApiException2.ErrorType.NETWORK_ERROR, headers, statusCode);
            }
        }

        listener.onErrorResponse(exception);
    }
}
