package com.appharbr.sdk.engine

import android.content.Context
import android.view.ViewGroup
import com.appharbr.sdk.adapter.AdQualityAdapterManager
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.configuration.ConfigurationDetails
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.listeners.AHListener
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener
import com.appharbr.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import p.haeg.mediation.AdMobInterstitialWrapper
import p.haeg.mediation.AppHarbrManager
import p.haeg.mediation.BannerAdFactory
import p.haeg.mediation.MediationParams

/**
 * The ad-quality SDK's way in: the app starts it and hands it each ad to watch; the work is done
 * by [AppHarbrManager] and the ad wrappers.
 */
object AppHarbr {
    private var context: Context? = null

    @JvmStatic
    fun initialize(
        context: Context,
        configuration: AHSdkConfiguration,
        listener: OnAppHarbrInitializationCompleteListener?
    ) {
        this.context = context.applicationContext
        ConfigurationDetails.saveToPrefs(configuration)
        AppHarbrManager.loadConfiguration()
        AppHarbrManager.startSdk(System.currentTimeMillis(), listener)
    }

    @JvmStatic
    fun getContext(): Context? = context

    @JvmStatic
    fun isInitialized(): Boolean = AppHarbrManager.initialized.get()

    /** The manager a mediation that integrates the SDK directly reports its ads through. */
    @JvmStatic
    fun useAsDirectMediation(): AdQualityAdapterManager = AppHarbrManager.adQualityAdapterManager

    /** Watches a banner view of the given network; blocked ads are reported to the listener. */
    @JvmStatic
    fun addBannerView(adSdk: AdSdk, bannerView: ViewGroup, listener: AHListener?) {
        val params = MediationParams(adSdk, bannerView, null, null, listener, null)
        BannerAdFactory.createBannerAd(params)?.let { AppHarbrManager.adCache.add(it) }
    }

    /**
     * Watches the AdMob interstitial that [ahInterstitial] will hold: the returned callback is
     * passed to the load call in place of [loadCallback], which it forwards to.
     */
    @JvmStatic
    fun addInterstitial(
        adSdk: AdSdk,
        ahInterstitial: AHAdMobInterstitialAd,
        loadCallback: InterstitialAdLoadCallback,
        listener: AHListener?
    ): InterstitialAdLoadCallback {
        val params = MediationParams(adSdk, ahInterstitial, null, loadCallback, listener, null)
        params.format = AdFormat.INTERSTITIAL
        val wrapper = AdMobInterstitialWrapper(params)
        AppHarbrManager.adCache.add(wrapper)
        return wrapper.internalLoadCallback
    }

    /** The verdict on a watched interstitial. */
    @JvmStatic
    fun getInterstitialResult(interstitial: Any?): AdResult =
        AppHarbrManager.getAdResult(interstitial, AdFormat.INTERSTITIAL)

    /** Stops watching an interstitial. */
    @JvmStatic
    fun removeInterstitial(interstitial: Any?) {
        AppHarbrManager.removeAd(interstitial, AdFormat.INTERSTITIAL)
    }
}
