package com.garlano.coreprovider.ads.banners

/**
 * Outcome of one banner load.
 */
interface BannerListener {
    fun onLoadSuccess()
    fun onLoadError()
}
