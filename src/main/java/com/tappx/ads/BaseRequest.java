package com.tappx.ads;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A request on the HTTP transport (Volley). Subclasses parse the answer into a RequestResult;
 * failures reach the error listener as RequestError.
 */
public abstract class BaseRequest extends Request<Object> {

    public BaseRequest(int method, String url, final RequestResult.ErrorListener errorListener) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener == null) {
                    return;
                }
                // Failures of the transport itself come without a RequestError: wrap them with
                // the answer they had, if any.
                errorListener.onError(error instanceof RequestError ? (RequestError) error
                        : new RequestError(RawResponse.of(error.networkResponse)));
            }
        });
    }

    public abstract RequestResult parseResponse(RawResponse response);

    @Override
    protected Response<Object> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        RequestResult result = parseResponse(RawResponse.of(response));
        if (result.isSuccess()) {
            return Response.success(result.result, result.cacheEntry);
        }
        return Response.error(result.error);
    }

    /**
     * A single attempt with this timeout, until retry settings are given.
     */
    public void setTimeout(int timeoutMs) {
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0f));
    }

    public void setRetrySettings(RetrySettings settings) {
        setRetryPolicy(settings);
    }

    public void setCanceled(boolean canceled) {
        if (canceled) {
            cancel();
        }
    }

    /**
     * The request this one carries out; the transport can cancel it by that request.
     */
    public void setOriginalRequest(Object request) {
        setTag(request);
    }

    public String getRequestUrl() {
        return getUrl();
    }
}
