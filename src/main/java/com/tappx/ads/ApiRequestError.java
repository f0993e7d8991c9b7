package com.tappx.ads;

/**
 * A failure a request itself found in the server's answer.
 */
public final class ApiRequestError extends RequestError {

    public final ApiException2 apiException;

    public ApiRequestError(ApiException2 apiException) {
        super(null);
        this.apiException = apiException;
    }
}
