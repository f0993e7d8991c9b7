/*
 * Holds banner ad configurations with a default network order and leaves building a banner from a
 * nickname to subclasses. Assigning currentNetworksOrder filters the new order against the
 * configured nicknames and falls back to the default order when nothing remains.
 */
package com.garlano.coreprovider.ads.banners.factory

import com.garlano.coreprovider.ads.banners.BannerBase
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration

abstract class BannerFactory(
    val configurations: List<BannerAdsConfiguration>,
    val defaultNetworksOrder: List<String>
) {

    /**
     * Current order (override the default one)
     */
    var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(value) {
            // Only later assignments run through this check; the initial value is the default
            // order as given, unchecked.
            field = validateNetworksOrder(value)
        }

    init {
        defaultNetworksOrder.forEach { networkNickname ->
            configurations
                .takeIf { it.isNotEmpty() }
                ?.firstOrNull { it.nickname == networkNickname }
        }
    }

    /**
     * Keeps the entries of newOrder that match a configuration nickname, in their given order and
     * with duplicates; with configurations [a, b], order [c, b] becomes [b], while [c], or any
     * order when there are no configurations, gives the default.
     */
    private fun validateNetworksOrder(newOrder: List<String>): List<String> {
        if (newOrder.isEmpty()) return defaultNetworksOrder
        val filteredOrder = newOrder.filter { networkNickname ->
            configurations
                .takeIf { it.isNotEmpty() }
                ?.any { it.nickname == networkNickname }
                ?: false
        }
        return filteredOrder.takeIf { it.isNotEmpty() } ?: defaultNetworksOrder
    }

    @Throws(IllegalArgumentException::class)
    abstract fun createBanner(nickname: String): BannerBase

    /**
     * Returns Nothing, so a subclass can use it directly as a when branch for an SDK it does not
     * build.
     */
    fun throwNotSupported(configuration: BannerAdsConfiguration): Nothing =
        throw IllegalArgumentException(
            buildString {
                append("Network '")
                append(configuration.nickname)
                append("' with type=")
                append(configuration.adSdk)
                append(" isn't supported by this factory")
            }
        )
}
