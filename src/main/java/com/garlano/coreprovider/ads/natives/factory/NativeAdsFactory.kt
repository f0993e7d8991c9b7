/*
 * Holds the ad configurations and a replaceable network order whose setter drops nicknames without
 * a configuration, falling back to the default order when nothing usable remains; subclasses map a
 * nickname to a request.
 */
package com.garlano.coreprovider.ads.natives.factory

import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.natives.NativeAdRequest

abstract class NativeAdsFactory(
    val configurations: List<SimpleAdsConfiguration>,
    val defaultNetworksOrder: List<String>
) {

    /**
     * The default is assigned directly, bypassing validation.
     */
    var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(newNetworksOrder) {
            field = validateNetworksOrder(newNetworksOrder)
        }

    init {
        // Looks up each default nickname among the configurations; the result is not used
        defaultNetworksOrder.forEach { nickname ->
            configurations.any { it.nickname == nickname }
        }
    }

    private fun validateNetworksOrder(newNetworksOrder: List<String>): List<String> {
        if (newNetworksOrder.isEmpty()) return defaultNetworksOrder
        // Order is kept: with configurations a and b, [c, b, a] becomes [b, a], and [c] becomes
        // the default.
        return newNetworksOrder.filter { nickname ->
            configurations.any { it.nickname == nickname }
        }.takeIf { it.isNotEmpty() } ?: defaultNetworksOrder
    }

    @Throws(IllegalArgumentException::class)
    abstract fun createNative(nickname: String): NativeAdRequest

    /**
     * Returning Nothing lets it stand as a when branch typed NativeAdRequest.
     */
    fun throwNotSupported(configuration: SimpleAdsConfiguration): Nothing {
        throw IllegalArgumentException("Network '${configuration.nickname}' with type=${configuration.adSdk} isn't supported by this factory")
    }
}
