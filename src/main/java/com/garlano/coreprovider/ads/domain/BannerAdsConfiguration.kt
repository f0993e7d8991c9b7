/*
 * One banner placement, keyed by nickname for ordering and lookup; customSize defaults to null.
 */
package com.garlano.coreprovider.ads.domain

data class BannerAdsConfiguration(
    val nickname: String,
    val adSdk: AdSdkNetwork,
    val adUnitId: String,
    val customSize: CustomSize? = null,
    val amazonSlotGroupId: String?
) {
    data class CustomSize(
        val width: Int,
        val height: Int,
    )
}
