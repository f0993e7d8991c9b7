package com.garlano.coreprovider.ads.interstitials

/**
 * Interstitial origin
 *
 * Enum that denotes the origin of the "preload" or "show" events
 */
enum class InterstitialOrigin {
    /**
     * None means the event came from neither zapping nor the timer.
     */
    None,
    Zapping,
    Timer
}
