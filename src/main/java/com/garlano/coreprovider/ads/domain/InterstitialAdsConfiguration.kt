/*
 * Interstitial placement settings keyed by nickname, with an optional Amazon slot.
 */
package com.garlano.coreprovider.ads.domain

data class InterstitialAdsConfiguration(
    val nickname: String,
    val adSdk: AdSdkNetwork,
    val adUnitId: String,
    val amazonSlotId: String?
) {

}
