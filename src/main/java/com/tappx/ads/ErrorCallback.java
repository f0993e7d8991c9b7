package com.tappx.ads;

/**
 * Receives the failure of a request the SDK made through its request manager (an
 * {@link RequestManager2.ErrorType} for the manager's own requests).
 */
public interface ErrorCallback<T> {

    void onError(T error);
}
