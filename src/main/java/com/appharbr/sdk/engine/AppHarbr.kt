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
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import p.haeg.mediation.AppHarbrManager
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
     * banner wrappers (p.haeg.mediation.BannerAdFactory) are not in the build yet, so the view is
     * only known by its ad unit until they are.
     */
    @JvmStatic
    fun addBannerView(adSdk: AdSdk, bannerView: ViewGroup, listener: AHListener?) {
    }

    /** Stops watching a banner view. */
    @JvmStatic
    fun removeBannerView(bannerView: ViewGroup) {
        AppHarbrManager.removeAd(bannerView, AdFormat.BANNER)
        AppHarbrManager.removeBannerViews(listOf(bannerView))
    }

    /**
     * Watches the AdMob interstitial that [ahInterstitial] will hold: the returned callback is
     * passed to the load call in place of [loadCallback], which it forwards to. (The interstitial
     * wrapper, p.haeg.mediation.AdMobInterstitialWrapper, is not in the build yet.)
     */
    @JvmStatic
    fun addInterstitial(
        adSdk: AdSdk,
        ahInterstitial: AHAdMobInterstitialAd,
        loadCallback: InterstitialAdLoadCallback,
        listener: AHListener?
    ): InterstitialAdLoadCallback {
        return object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ahInterstitial.setInterstitialAd(ad)
                loadCallback.onAdLoaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loadCallback.onAdFailedToLoad(error)
            }
        }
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
