/*
 * Builds an OkHttpClient from ApiClient2 state. It adds a TokenInterceptor around the state's
 * token provider, takes the read, write and connect timeouts in milliseconds from the settings,
 * and wraps the default proxy selector in a DelegatingProxySelector.
 */
package com.garlano.mytunerlib.database.defaults

import com.garlano.mytunerlib.database.network.interceptors.TokenInterceptor
import com.garlano.mytunerlib.session.functions.net.DelegatingProxySelector
import java.net.ProxySelector
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class ClientFactory(private val state: ApiClient2) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        val b = OkHttpClient().newBuilder()
            .addInterceptor(TokenInterceptor(state.tokenProvider()))
            .readTimeout(state.settings.readTimeoutMs, TimeUnit.MILLISECONDS)
            .writeTimeout(state.settings.writeTimeoutMs, TimeUnit.MILLISECONDS)
            .connectTimeout(state.settings.connectTimeoutMs, TimeUnit.MILLISECONDS)
            .proxySelector(DelegatingProxySelector(ProxySelector.getDefault()).also {
                FeatureFlags.firstLazy
            })

        // The builder goes through state.errorMapper before build, so the client is built from
        // whatever builder that function returns.
        return state.errorMapper(b).build()
    }
}
