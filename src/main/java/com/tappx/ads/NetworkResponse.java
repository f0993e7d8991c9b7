package com.tappx.ads;

/**
 * What a request made of the server's answer: a result, or the error that stands for it.
 */
public final class NetworkResponse {

    public final Object result;
    public final ApiException2 error;

    private NetworkResponse(Object result, ApiException2 error) {
        this.result = result;
        this.error = error;
    }

    public static NetworkResponse success(Object result) {
        return new NetworkResponse(result, null);
    }

    public static NetworkResponse error(ApiException2 error) {
        return new NetworkResponse(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(ApiException2 error);
    }
}
