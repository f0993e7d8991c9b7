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
import p.haeg.mediation.AdFormatException
import p.haeg.mediation.AdMobInterstitialWrapper
import p.haeg.mediation.AppHarbrManager
import p.haeg.mediation.BannerAdFactory
import p.haeg.mediation.ErrorLogger
import p.haeg.mediation.MediationParams
import p.haeg.mediation.AppUtils
import p.haeg.mediation.Preferences2

/**
 * The ad-quality SDK's way in: the app starts it and hands it each ad to watch; the work is done
 * by [AppHarbrManager] (its configuration services fetch from the addresses [apiBaseUrl] and
 * [cdnBaseUrl]) and the ad wrappers.
 */
object AppHarbr {
    private var context: Context? = null

    /** The configuration service's API address (setting `appharbr.api.base_url`). */
    @JvmStatic
    var apiBaseUrl: String = System.getProperty("appharbr.api.base_url") ?: "https://gw.sdkservice.example/api/"

    /** The configuration service's CDN address (setting `appharbr.cdn.base_url`). */
    @JvmStatic
    var cdnBaseUrl: String = System.getProperty("appharbr.cdn.base_url") ?: "https://cdn.example/"

    @JvmStatic
    fun initialize(
        context: Context,
        configuration: AHSdkConfiguration,
        listener: OnAppHarbrInitializationCompleteListener?
    ) {
        this.context = context.applicationContext
        // The SDK's preferences and cache database live on the app's context.
        Preferences2.getInstance(context.applicationContext)
        if (configuration.apiKey.isNullOrEmpty()) {
            AppUtils.post { listener?.onFailure(InitializationFailureReason.MISSING_API_KEY) }
            return
        }
        if (AppHarbrManager.initialized.get()) {
            AppUtils.post { listener?.onFailure(InitializationFailureReason.SDK_ALREADY_INITIALIZED) }
            return
        }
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

    /**
     * Watches a banner view of the given network; blocked ads are reported to the listener. The
     * network's banner wrapper (p.haeg.mediation.BannerAdFactory) sits in front of the view's own
     * listener until [removeBannerView]; a network or form the SDK does not take is logged.
     */
    @JvmStatic
    fun addBannerView(adSdk: AdSdk, bannerView: ViewGroup, listener: AHListener?) {
        try {
            BannerAdFactory.createBannerAd(MediationParams(adSdk, bannerView, null, null, listener, null))
                ?.let { AppHarbrManager.adCache.add(it) }
        } catch (e: AdFormatException) {
            ErrorLogger.log(e)
        }
    }

    /** Stops watching a banner view. */
    @JvmStatic
    fun removeBannerView(bannerView: ViewGroup) {
        AppHarbrManager.removeAd(bannerView, AdFormat.BANNER)
        AppHarbrManager.removeBannerViews(listOf(bannerView))
    }

    /**
     * Watches the AdMob interstitial that [ahInterstitial] will hold: the returned callback (the
     * wrapper's, p.haeg.mediation.AdMobInterstitialWrapper) is passed to the load call in place of
     * [loadCallback], which it forwards to.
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
        return wrapper.createAdObject() as InterstitialAdLoadCallback
    }

    /** The verdict on a watched interstitial. */
    @JvmStatic
    fun getInterstitialResult(interstitial: Any?): AdResult =
        AppHarbrManager.getAdResult(interstitial, AdFormat.INTERSTITIAL)

    /** Stops watching an interstitial. */
    @JvmStatic
    fun removeInterstitial(interstitial: Any?) {
        AppHarbrManager.removeAd(interstitial, AdFormat.INTERSTITIAL)
        (interstitial as? AHAdMobInterstitialAd)?.releaseResources()
    }
}
