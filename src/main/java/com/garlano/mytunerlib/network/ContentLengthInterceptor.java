/*
 * Reports the byte length of each outgoing request body to a callback, then passes the request on
 * unchanged down the OkHttp chain.
 */
package com.garlano.mytunerlib.network;

import com.garlano.mytunerlib.database.defaults.FeatureFlags;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ContentLengthInterceptor implements Interceptor {
    public final Function1 callback;

    public ContentLengthInterceptor(Function1 longRefSetter) {
        this.callback = longRefSetter;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Reading the field makes sure FeatureFlags is initialized.
        Lazy lazy = FeatureFlags.firstLazy;
        RequestBody body = request.body();
        // Requests without a body, such as GET, skip the callback. OkHttp's contentLength returns
        // -1 when the length is unknown, and that -1 is passed on as it is.
        if (body != null) {
            this.callback.invoke(Long.valueOf(body.contentLength()));
        }
        return chain.proceed(request);
    }
}
