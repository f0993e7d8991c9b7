/*
 * Builds a banner by finding the configuration with the requested nickname and choosing the
 * implementation by its SDK. Only AdMob configurations produce a banner; Huawei ones throw.
 */
package com.garlano.coreprovider.ads.banners.factory

import com.garlano.coreprovider.ads.banners.AdMobBanner
import com.garlano.coreprovider.ads.banners.BannerBase
import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration

class DefaultBannerFactory(
    configurations: List<BannerAdsConfiguration>,
    defaultNetworksOrder: List<String>,
    private val enableAppHarbr: () -> Boolean,
    private val enableCollapsibleBanners: Boolean
) : BannerFactory(
    defaultNetworksOrder = defaultNetworksOrder,
    configurations = configurations
) {

    override fun createBanner(nickname: String): BannerBase {
        // find takes the first match, so with a duplicate nickname the earliest configuration
        // wins; no match throws IllegalArgumentException.
        val config = configurations.find { config -> config.nickname == nickname }
            ?: throw IllegalArgumentException("Unknown network '$nickname'")
        return when (config.adSdk) {
            // enableAppHarbr is read again for each banner, while the collapsible flag stays fixed
            // from construction.
            AdSdkNetwork.ADMOB -> AdMobBanner(config, enableAppHarbr(), enableCollapsibleBanners)
            AdSdkNetwork.HUAWEI -> throwNotSupported(config)
        }
    }
}
