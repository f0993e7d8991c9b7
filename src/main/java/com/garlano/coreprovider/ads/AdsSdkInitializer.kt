package com.garlano.coreprovider.ads

import android.app.Application
import android.content.Context

import com.garlano.coreprovider.ads.appharbr.AppHarbrParams

/**
 * Generic interface to initialize ads SDKs.
 */
interface AdsSdkInitializer {
    /**
     * Changes consent for all SDKs (given consent string)
     */
    fun changeConsent(tcString: String)

    /**
     * Initializes AppHarbr SDK with the provided API key (AppId)
     */
    fun initAppHarbr(application: Application, apiKey: String, appHarbrParams: AppHarbrParams)

    /**
     * Initializes all ads SDKs
     */
    fun initSdks(applicationContext: Context)
}
