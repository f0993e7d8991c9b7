package com.garlano.coreprovider.ads.listeners

/**
 * Interstitial events reported to the app (analytics).
 */
interface InterstitialEvents {
    fun onLoadStart()
    fun onDisplayed()
    fun onShowFailed()
}
