package com.garlano.coreprovider.ads.appopen

import android.app.Activity
import android.app.Application
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener

/**
 * Contract the wrapper drives for each network's app-open ad: an asynchronous load that reports
 * through a listener, a readiness check, a show call with its own listener, and a release call.
 */
interface AppOpenAdBase {

    fun load(application: Application, flagNonPersonalized: Boolean?, listener: AppOpenAdLoadListener?, paidEventListener: AdsPaidEventListener)

    fun isAdLoaded(): Boolean

    fun show(activity: Activity, listener: AppOpenAdShowListener): Boolean

    fun destroy()
}
