/*
 * Builds interstitials by nickname: the first configuration with that nickname picks the SDK, so
 * ADMOB yields an AdMobInterstitial and HUAWEI is rejected through throwNotSupported.
 */
package com.garlano.coreprovider.ads.interstitials.factory

import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.interstitials.AdMobInterstitial
import com.garlano.coreprovider.ads.interstitials.InterstitialBase

internal class DefaultInterstitialFactory(
    configurations: List<InterstitialAdsConfiguration>,
    defaultNetworksOrder: List<String>,
    private val enableAppHarbr: () -> Boolean
) : InterstitialFactory(configurations, defaultNetworksOrder) {

  override fun createInterstitial(nickname: String): InterstitialBase {
    val config = configurations.firstOrNull { it.nickname == nickname }
        ?: throw IllegalArgumentException("Unknown network '$nickname'")
    return when (config.adSdk) {
      // enableAppHarbr is invoked on every call, so each new interstitial gets the value current
      // at creation time.
      AdSdkNetwork.ADMOB -> AdMobInterstitial(config, enableAppHarbr.invoke())
      AdSdkNetwork.HUAWEI -> config.throwNotSupported()
    }
  }
}
