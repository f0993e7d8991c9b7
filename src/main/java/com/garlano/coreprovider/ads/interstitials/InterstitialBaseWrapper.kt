package com.garlano.coreprovider.ads.interstitials

import android.app.Activity

/**
 * Declares lifecycle hooks, an app-open notification, a load-permission query and a show trigger
 * for implementers.
 */
interface InterstitialBaseWrapper {
    fun onCreate()
    fun onStop()
    fun onDestroy()
    fun onStart(activity: Activity)
    fun onAppOpenDisplayed()
    fun canLoadInterstitials(): Boolean
    fun showInterstitial()
}
