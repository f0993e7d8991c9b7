/*
 * Contract for one network's interstitial: load reports asynchronously through the listener, show
 * returns whether an ad was available, destroy releases it.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener

interface InterstitialBase {
    fun load(
        activity: Activity,
        flagNonPersonalized: Boolean?,
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener,
        traceSuffix: String
    )

    fun show(activity: Activity): Boolean
    fun destroy()
}
