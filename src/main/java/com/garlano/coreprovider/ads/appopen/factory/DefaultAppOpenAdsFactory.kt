/*
 * Factory for a single network, where the configuration's nickname is also the whole default
 * order. An unknown nickname, or a network this factory does not support, raises
 * IllegalArgumentException.
 */
package com.garlano.coreprovider.ads.appopen.factory

import com.garlano.coreprovider.ads.appopen.AdMobAppOpenAd
import com.garlano.coreprovider.ads.appopen.AppOpenAdBase
import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration

class DefaultAppOpenAdsFactory(config: SimpleAdsConfiguration)
    : AppOpenAdsFactory(listOf(config), listOf(config.nickname)) {

    override fun create(nickname: String): AppOpenAdBase {
        val config = configurations.firstOrNull { config -> config.nickname == nickname }
            ?: throw IllegalArgumentException("Unknown network '$nickname'")
        // This when has no else branch, so any new AdSdkNetwork value must get a branch here
        // before it compiles.
        return when (config.adSdk) {
            AdSdkNetwork.ADMOB -> AdMobAppOpenAd(config)
            AdSdkNetwork.HUAWEI -> throwNotSupported(config)
        }
    }
}
