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
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import p.haeg.mediation.AdLifecycleRegistry
import p.haeg.mediation.AdScopes
import p.haeg.mediation.AdTracker
import p.haeg.mediation.AppUtils
import p.haeg.mediation.CallbackResult

/**
 * The ad-quality SDK's way in: the app starts it and hands it each ad to watch.
 *
 * Until the SDK's engine (p.haeg.mediation.AppHarbrManager, its configuration services and ad
 * wrappers) compiles, this face does the start itself: it keeps the publisher's configuration
 * ([ConfigurationDetails]), fetches the SDK configuration and the block list from the
 * configuration service whose addresses are the settings [apiBaseUrl] and [cdnBaseUrl], ends the
 * start as the engine's result handler does ([AdTracker]), and keeps a verdict per watched ad.
 */
object AppHarbr {
    private var context: Context? = null

    /** The configuration service's API address (setting `appharbr.api.base_url`). */
    @JvmStatic
    var apiBaseUrl: String = System.getProperty("appharbr.api.base_url") ?: "https://gw.sdkservice.example/api/"

    /** The configuration service's CDN address (setting `appharbr.cdn.base_url`). */
    @JvmStatic
    var cdnBaseUrl: String = System.getProperty("appharbr.cdn.base_url") ?: "https://cdn.example/"

    private val initialized = AtomicBoolean(false)
    private val initializing = AtomicBoolean(false)
    private val adQualityAdapterManager = AdQualityAdapterManager()

    /** Verdicts on the ads the app hands in, kept by identity. */
    private val adResults = AdQualityAdapterManager.DirectMediationAdReferences()
    private val bannerListeners = Collections.synchronizedMap(IdentityHashMap<ViewGroup, AHListener?>())

    /** The decoded SDK configuration and the block list of the last successful fetch. */
    @Volatile
    var sdkConfig: JSONObject = JSONObject()
        private set
    @Volatile
    var blockList: JSONObject = JSONObject()
        private set

    @JvmStatic
    fun initialize(
        context: Context,
        configuration: AHSdkConfiguration,
        listener: OnAppHarbrInitializationCompleteListener?
    ) {
        this.context = context.applicationContext
        if (configuration.apiKey.isNullOrEmpty()) {
            AppUtils.post { listener?.onFailure(InitializationFailureReason.MISSING_API_KEY) }
            return
        }
        if (initialized.get() || !initializing.compareAndSet(false, true)) {
            AppUtils.post { listener?.onFailure(InitializationFailureReason.SDK_ALREADY_INITIALIZED) }
            return
        }
        ConfigurationDetails.saveToPrefs(configuration)
        AdScopes.getScope().launch(Dispatchers.IO) {
            val tracker = fetchConfiguration(configuration.apiKey)
            onInitResult(tracker, listener)
        }
    }

    /**
     * Fetches the SDK configuration, then the block list of this API key; null when a fetch
     * failed without the service refusing the SDK.
     */
    private fun fetchConfiguration(apiKey: String): AdTracker? {
        val sdkResult = get(apiBaseUrl + "sdk_config/android")
        if (sdkResult.first != CallbackResult.SUCCESS) return trackerOf(sdkResult.first)
        val blockResult = get("$cdnBaseUrl$apiKey/config.json")
        if (blockResult.first != CallbackResult.SUCCESS) return trackerOf(blockResult.first)
        return try {
            // The SDK configuration comes as a JSON object whose "json" field holds URL-encoded
            // JSON text.
            val raw = JSONObject(sdkResult.second).optString("json")
            sdkConfig = if (raw.isEmpty()) JSONObject() else JSONObject(URLDecoder.decode(raw, "UTF-8"))
            blockList = JSONObject(blockResult.second)
            AdTracker.SUCCESS
        } catch (e: Exception) {
            null
        }
    }

    private fun trackerOf(result: CallbackResult): AdTracker? =
        if (result == CallbackResult.FAILURE_AND_STOP) AdTracker.FAILURE_AND_STOP else null

    /** A 403 means the service refuses the SDK (FAILURE_AND_STOP); other failures are FAILURE. */
    private fun get(address: String): Pair<CallbackResult, String> = try {
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            when (val code = connection.responseCode) {
                200 -> CallbackResult.SUCCESS to connection.inputStream.bufferedReader().use { it.readText() }
                403 -> CallbackResult.FAILURE_AND_STOP to "Error Code: $code"
                else -> CallbackResult.FAILURE to "Error Code: $code"
            }
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        CallbackResult.FAILURE to (e.message ?: e.toString())
    }

    /** Ends the start: the listener hears success or failure once, on the main thread. */
    private fun onInitResult(tracker: AdTracker?, listener: OnAppHarbrInitializationCompleteListener?) {
        when (tracker) {
            AdTracker.SUCCESS -> {
                initialized.set(true)
                AppUtils.post { listener?.onSuccess() }
            }
            // The service refused the SDK: every watched banner is dropped.
            AdTracker.FAILURE_AND_STOP -> {
                initialized.set(false)
                bannerListeners.clear()
                adResults.removeFormat(AdFormat.BANNER)
                AppUtils.post { listener?.onFailure(InitializationFailureReason.CONFIGURATION_FAILED) }
            }
            AdTracker.SUCCESS_PERIODIC, null ->
                AppUtils.post { listener?.onFailure(InitializationFailureReason.CONFIGURATION_FAILED) }
        }
        initializing.set(false)
    }

    @JvmStatic
    fun getContext(): Context? = context

    @JvmStatic
    fun isInitialized(): Boolean = initialized.get()

    /** The manager a mediation that integrates the SDK directly reports its ads through. */
    @JvmStatic
    fun useAsDirectMediation(): AdQualityAdapterManager = adQualityAdapterManager

    /** Watches a banner view of the given network; blocked ads are reported to the listener. */
    @JvmStatic
    fun addBannerView(adSdk: AdSdk, bannerView: ViewGroup, listener: AHListener?) {
        bannerListeners[bannerView] = listener
        adResults.putAdResult(bannerView, AdFormat.BANNER, AdResult(AdStateResult.UNKNOWN))
    }

    /** Stops watching a banner view. */
    @JvmStatic
    fun removeBannerView(bannerView: ViewGroup) {
        AdLifecycleRegistry.disposeFor(bannerView)
        bannerListeners.remove(bannerView)
        adResults.remove(AdFormat.BANNER, bannerView)
        adQualityAdapterManager.removeBannerViews(listOf(bannerView))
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
        adResults.putAdResult(ahInterstitial, AdFormat.INTERSTITIAL, AdResult(AdStateResult.UNKNOWN))
        return object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ahInterstitial.setInterstitialAd(ad)
                adResults.putAdResult(ahInterstitial, AdFormat.INTERSTITIAL, AdResult(AdStateResult.VERIFIED))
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
        interstitial?.let { adResults.getAdResult(it, AdFormat.INTERSTITIAL) } ?: AdResult(AdStateResult.UNKNOWN)

    /** Stops watching an interstitial. */
    @JvmStatic
    fun removeInterstitial(interstitial: Any?) {
        interstitial ?: return
        adQualityAdapterManager.removeAd(AdFormat.INTERSTITIAL, interstitial)
        adResults.remove(AdFormat.INTERSTITIAL, interstitial)
        (interstitial as? AHAdMobInterstitialAd)?.releaseResources()
    }
}
