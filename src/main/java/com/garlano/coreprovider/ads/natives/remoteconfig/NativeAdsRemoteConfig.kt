/*
 * Holds the per-session native ad switch, with presets for never and always showing; the default
 * never shows.
 */
package com.garlano.coreprovider.ads.natives.remoteconfig

data class NativeAdsRemoteConfig(
    val enableOnSession: Int
) {
    companion object {
        val NEVER_SHOW = NativeAdsRemoteConfig(0)
        val ALWAYS_SHOW = NativeAdsRemoteConfig(1)

        val DEFAULT: NativeAdsRemoteConfig
            get() = NEVER_SHOW
    }
}
