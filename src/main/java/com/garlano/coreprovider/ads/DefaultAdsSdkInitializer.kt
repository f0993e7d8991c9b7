/*
 * Sets up the Google Mobile Ads SDK and the AppHarbr SDK, while the consent change does nothing.
 * initSdks runs on the caller's thread: it adds test device IDs to the request configuration,
 * initializes MobileAds and then mutes ad audio. initAppHarbr posts the AppHarbr setup to one
 * background HandlerThread, which is created and started on first use, so the caller does not wait
 * for it. AppHarbr results are only logged. The two init methods share no state.
 */
package com.garlano.coreprovider.ads

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread

import com.garlano.coreprovider.ads.appharbr.AppHarbrParams
import com.garlano.coreprovider.test.AdMobTestDevices
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.configuration.AHSdkDebug
import com.appharbr.sdk.engine.AppHarbr
import com.appharbr.sdk.engine.InitializationFailureReason
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener
import com.google.android.gms.ads.MobileAds

import timber.log.Timber

/**
 * Default Implementation of [AdsSdkInitializer] using own internal code.
 */
object DefaultAdsSdkInitializer : AdsSdkInitializer {

    // Background thread on which the AppHarbr SDK is initialized
    private val appHarbrThread by lazy { HandlerThread("AppHarbr").apply { start() } }

    override fun changeConsent(tcString: String) {
        // NOP
    }

    override fun initAppHarbr(
        application: Application,
        apiKey: String,
        appHarbrParams: AppHarbrParams
    ) {
        // An empty key skips AppHarbr entirely, and the background thread is not started by this
        // call.
        if (apiKey.isEmpty()) return
        // Each call makes a new Handler, but all of them use the same thread's looper, so queued
        // setups run one after another.
        val handler = Handler(appHarbrThread.looper)
        handler.post {
            privateInitAppHarbr(application, apiKey, appHarbrParams)
        }
    }

    override fun initSdks(applicationContext: Context) {
        // The current request configuration is copied with the test device IDs added, and this
        // happens before the SDK is initialized.
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTestDeviceIds(AdMobTestDevices.getTestDevices(applicationContext))
                .build()
        )
        MobileAds.initialize(applicationContext)
        // Mute AdMob
        MobileAds.setAppVolume(0f)
        MobileAds.setAppMuted(true)
    }

    /**
     * blockAll is used only when debugging is enabled, and privateInitAppHarbr always passes
     * false.
     */
    private fun getDebugMode(enable: Boolean, blockAll: Boolean = false) = when (enable) {
        true -> AHSdkDebug(true).withBlockAll(blockAll)
        false -> AHSdkDebug(false)
    }

    private fun privateInitAppHarbr(application: Application, apiKey: String, params: AppHarbrParams) {
        val ahSdkConfigurationBuilder = AHSdkConfiguration.Builder(apiKey)
            .withDebugConfig(getDebugMode(false)).withMuteAd(params.muteSound)
        // A null limit, or one of zero or below such as -5, is skipped, so the builder keeps its
        // own default.
        params.interstitialSecondsLimit?.let {
            if (it > 0) {
                ahSdkConfigurationBuilder.withInterstitialAdTimeLimit(it)
            }
        }
        // Both callbacks only log, and a failure is neither retried nor passed back to the caller.
        AppHarbr.initialize(
            application,
            ahSdkConfigurationBuilder.build(),
            object : OnAppHarbrInitializationCompleteListener {
                override fun onSuccess() {
                    Timber.d("AppHarbr SDK Initialized Successfully")
                }

                override fun onFailure(reason: InitializationFailureReason) {
                    Timber.e("AppHarbr SDK Initialization Failed: ${reason.readableHumanReason}")
                }
            })
    }
}
