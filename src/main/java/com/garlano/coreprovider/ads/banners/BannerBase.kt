package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.view.View
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener

/**
 * One banner slot of a single network, as created by the banner factory.
 */
interface BannerBase {
    /**
     * The loaded banner view, or null before a load succeeds and after destroy.
     */
    val banner: View?
    val nickname: String

    fun load(activity: Activity, flagNonPersonalized: Boolean?, listener: BannerListener, paidEventListener: AdsPaidEventListener)

    fun destroy()
}
