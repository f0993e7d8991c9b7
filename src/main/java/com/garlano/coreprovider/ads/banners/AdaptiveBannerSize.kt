/*
 * Wraps an AdSize, exposing its dp dimensions and converting them to pixels with a caller-supplied
 * Context.
 */
package com.garlano.coreprovider.ads.banners

import android.content.Context
import com.google.android.gms.ads.AdSize

data class AdaptiveBannerSize(
    private val adSize: com.google.android.gms.ads.AdSize
) {
    fun getWidthInPixels(context: Context): Int = adSize.getWidthInPixels(context)

    fun getHeightInPixels(context: Context): Int = adSize.getHeightInPixels(context)

    val widthDp: Int
        get() = adSize.width

    val heightDp: Int
        get() = adSize.height
}
