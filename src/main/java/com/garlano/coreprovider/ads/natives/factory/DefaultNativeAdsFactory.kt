/*
 * Builds a native ad request for a configured nickname, picking the implementation from the
 * configuration's SDK and rejecting networks this factory cannot serve.
 */
package com.garlano.coreprovider.ads.natives.factory

import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.admob.AdMobNativeAdRequest

class DefaultNativeAdsFactory(
    configurations: List<SimpleAdsConfiguration>,
    defaultNetworksOrder: List<String>,
    private val enableAppHarbr: () -> Boolean
) : NativeAdsFactory(configurations, defaultNetworksOrder) {

    override fun createNative(nickname: String): NativeAdRequest {
        // The first configuration with a matching nickname wins, and no match throws
        // IllegalArgumentException.
        val configuration = configurations.find { it.nickname == nickname }
            ?: throw IllegalArgumentException("Unknown network '$nickname'")

        return when (configuration.adSdk) {
            // enableAppHarbr is invoked on each call, so every request gets the flag's current
            // value.
            AdSdkNetwork.ADMOB -> AdMobNativeAdRequest(configuration, enableAppHarbr())
            AdSdkNetwork.HUAWEI -> throwNotSupported(configuration)
        }
    }
}
