/*
 * Holds the interstitial configurations and the network order that callers iterate, while
 * subclasses turn one nickname into an InterstitialBase. Assigning currentNetworksOrder drops
 * nicknames that have no configuration and falls back to the default order.
 */
package com.garlano.coreprovider.ads.interstitials.factory

import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.interstitials.InterstitialBase

abstract class InterstitialFactory(val configurations: List<InterstitialAdsConfiguration>, val defaultNetworksOrder: List<String>) {

  /**
   * The initial value is not validated; only later assignments pass through validateNetworksOrder.
   */
  var currentNetworksOrder: List<String> = defaultNetworksOrder
    set(value) { field = value.validateNetworksOrder() }

  init {
    // Looks up each default network in the configurations; the result is not used
    defaultNetworksOrder.forEach { order ->
      configurations.any { it.nickname == order }
    }
  }

  private fun List<String>.validateNetworksOrder() =
      if (this.isEmpty()) defaultNetworksOrder // Use default order
      else {
        // Keeps order and duplicates: with configs a and b, ["a","x","b"] becomes ["a","b"], while
        // ["x"] alone falls back to the default.
        val newList = this.filter { network -> configurations.any { it.nickname == network } }
        if (newList.isEmpty()) defaultNetworksOrder // Use default order
        else newList
      }

  @Throws(IllegalArgumentException::class)
  abstract fun createInterstitial(nickname: String): InterstitialBase

  fun InterstitialAdsConfiguration.throwNotSupported(): Nothing {
    throw IllegalArgumentException("Network '$nickname' with type=$adSdk isn't supported by this factory")
  }
}
