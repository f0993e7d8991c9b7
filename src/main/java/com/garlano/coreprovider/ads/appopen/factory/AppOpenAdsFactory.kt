/*
 * Holds the ad network configurations and the order in which networks are tried. Subclasses turn a
 * nickname into a concrete app-open ad. Assigning currentNetworksOrder filters out nicknames that
 * have no configuration. Its initial value is assigned directly, so it skips the setter's check.
 */
package com.garlano.coreprovider.ads.appopen.factory

import com.garlano.coreprovider.ads.appopen.AppOpenAdBase
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration

abstract class AppOpenAdsFactory(
    val configurations: List<SimpleAdsConfiguration>,
    val defaultNetworksOrder: List<String>) {
    init {
        for (nickname in defaultNetworksOrder) {
            for (config in configurations) {
                if (config.nickname == nickname) {
                    continue
                }
            }
        }
    }

    /**
     * Order of networks
     */
    var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(value) {
            // Every later assignment passes through validation, so only configured nicknames or
            // the default order can be stored.
            field = validateNetworksOrder(value)
        }

    /**
     * Validate new networks order
     * Removes unknown networks
     */
    private fun validateNetworksOrder(newOrder: List<String>): List<String> {
        if (newOrder.isEmpty()) {
            return defaultNetworksOrder
        }
        val validOrder = mutableListOf<String>()
        // Keeps the caller's order and any duplicates. With configs {admob}, the order ["x",
        // "admob", "admob"] becomes ["admob", "admob"].
        newOrder.forEach { orderNetwork ->
            if (configurations.any { config -> config.nickname == orderNetwork }) {
                validOrder.add(orderNetwork)
            }
        }
        // If no nickname matched, for example ["x"], the default order is used, so the stored
        // order is never empty unless the default order is.
        return if (validOrder.isNotEmpty()) validOrder else defaultNetworksOrder
    }

    /**
     * Creates the app open ad for the network with the given nickname
     */
    @Throws(IllegalArgumentException::class)
    abstract fun create(nickname: String): AppOpenAdBase

    /**
     * Returns Nothing, so subclasses can use it as a branch of a when expression that must yield
     * an ad.
     */
    fun throwNotSupported(config: SimpleAdsConfiguration): Nothing {
        val ex = IllegalArgumentException("Network '${config.nickname}' with type=${config.adSdk} isn't supported by this factory")
        throw ex
    }
}
