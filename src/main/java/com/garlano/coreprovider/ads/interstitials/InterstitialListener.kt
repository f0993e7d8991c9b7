package com.garlano.coreprovider.ads.interstitials

/**
 * Outcome of one interstitial load, and its dismissal once shown.
 */
interface InterstitialListener {
    fun onLoadSuccess()
    fun onLoadError()
    fun onDismiss()
}
