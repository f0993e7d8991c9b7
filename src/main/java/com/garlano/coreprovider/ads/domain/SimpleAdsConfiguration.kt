/*
 * Basic placement settings: nickname, SDK and ad unit, with no extra options.
 */
package com.garlano.coreprovider.ads.domain

data class SimpleAdsConfiguration(
    val nickname: String,
    val adSdk: AdSdkNetwork,
    val adUnitId: String
) {

}
