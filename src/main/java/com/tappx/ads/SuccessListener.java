package com.tappx.ads;

/**
 * Receives the result of a request the SDK made through its request manager.
 */
public interface SuccessListener<T> {

    void onSuccess(T result);
}
