/*
 * Loads and shows one AdMob interstitial at a time, with optional AppHarbr screening of each
 * loaded ad. load builds an AdRequest with extras for non-personalized ads, Amazon and audio
 * muting. It then posts to the main thread, where it starts a success trace, builds the load
 * callback and, when AppHarbr is enabled, lets AppHarbr wrap that callback before calling
 * InterstitialAd.load. On success the callback stores the ad in the shared interstitial field,
 * which show reads and which dismissal and destroy clear. An ad that AppHarbr reports as BLOCKED
 * is never stored and is reported as a load error.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AdStateResult
import com.appharbr.sdk.engine.AppHarbr
import com.appharbr.sdk.engine.listeners.AHListener
import com.appharbr.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.toDomain
import com.google.firebase.perf.metrics.Trace
import com.reklamup.ads.admob.AdmobCustomEventInterstitial
import net.premiumads.sdk.admob.PremiumInterstitialAd
import timber.log.Timber

class AdMobInterstitial(
    private val configuration: InterstitialAdsConfiguration,
    private val enableAppHarbr: Boolean
) : InterstitialBase {

    private val nickname get() = configuration.nickname
    /**
     * One wrapper is reused for every load of this instance, and destroy removes it from AppHarbr.
     */
    private val ahInterstitial = AHAdMobInterstitialAd()
    /**
     * Holds the most recently loaded ad; null means show has nothing to display.
     */
    private var interstitial: InterstitialAd? = null

    /**
     * After this, show returns false until a later load succeeds.
     */
    override fun destroy() {
        interstitial = null
        AppHarbr.removeInterstitial(ahInterstitial)
    }

    /**
     * Only logs the block; the BLOCKED state itself is acted on in onAdLoaded.
     */
    private val ahListener = AHListener { _, placement, _, blockReasons ->
        Timber.d("AppHarbr - onAdBlocked for: $placement, reason: ${blockReasons?.joinToString()}")
    }

    /**
     * For example, nickname "home", suffix "retry" and AppHarbr on give
     * "INTERSTITIAL_SUCCESS_home_retry_APPHARBR", and an empty suffix drops that segment. Any
     * error while creating or starting the trace yields null, so loading goes on without a trace.
     */
    private fun beginSuccessTrace(traceSuffix: String): Trace? {
        val traceString = buildString {
            append("INTERSTITIAL_SUCCESS_$nickname")
            if (traceSuffix.isNotEmpty()) {
                append("_$traceSuffix")
            }
            if (enableAppHarbr) {
                append("_APPHARBR")
            }
        }
        return try {
            Trace.create(traceString).apply {
                start()
            }
        } catch (e: Throwable) {
            null
        }
    }

    private fun buildCallback(
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener,
        successTrace: Trace?
    ): InterstitialAdLoadCallback =
        object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                if (enableAppHarbr) {
                    val result = AppHarbr.getInterstitialResult(ahInterstitial)
                    Timber.d("onAdLoaded() for $nickname, AppHarbr STATE => ${result.adStateResult}   blockReasons=${result.blockReasons}")
                    // A blocked ad is neither stored nor timed: the trace is left running and the
                    // listener only gets onLoadError.
                    if (result.adStateResult == AdStateResult.BLOCKED) {
                        listener.onLoadError()
                        return
                    }
                }
                Timber.d("onAdLoaded(), interstitial ready (name=$nickname)")
                try {
                    successTrace?.stop()
                } catch (e: Throwable) { // a failing trace must not block the ad
                }

                // The paid listener is attached before the ad is stored, so revenue events from
                // showing it are reported.
                ad.onPaidEventListener = OnPaidEventListener { value ->
                    paidEventListener.onPaidEvent(PaidAdType.INTERSTITIAL, value.toDomain())
                }

                interstitial = ad
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // The identity check keeps a dismissal of an older ad from clearing a
                        // newer ad that was loaded in the meantime.
                        if (interstitial === ad) interstitial = null
                        listener.onDismiss()
                    }

                    // A failed show is only logged: the ad stays stored and the listener is not
                    // told.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Timber.w("Failed to show interstitial. Error=$adError")
                    }
                }
                listener.onLoadSuccess()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Timber.d("onAdFailedToLoad interstitial ($nickname): ${error.code} ${error.message}")
                listener.onLoadError()
            }
        }

    override fun load(
        activity: Activity,
        flagNonPersonalized: Boolean?,
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener,
        traceSuffix: String
    ) {
        // An empty ad unit id fails at once, before any request is built.
        if (configuration.adUnitId.isEmpty()) {
            listener.onLoadError()
            return
        }
        val builder = AdRequest.Builder()
        // Only an explicit true adds "npa", and the same bundle goes to all three adapters; null
        // or false leave the request personalized.
        if (flagNonPersonalized == true) {
            val extras = bundleOf("npa" to "1")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            builder.addNetworkExtrasBundle(AdmobCustomEventInterstitial::class.java, extras)
            builder.addNetworkExtrasBundle(PremiumInterstitialAd::class.java, extras)
        }

        // A null or empty slot id sends no Amazon bundle.
        configuration.amazonSlotId?.let { slot ->
            if (slot.isNotEmpty()) {
                val amazonBundle = DTBAdUtil.createAdMobInterstitialRequestBundle(slot)
                builder.addNetworkExtrasBundle(APSAdMobCustomEvent::class.java, amazonBundle)
            }
        }

        AppLovinInitializer.muteAudio(builder)

        // The request is always made from the main thread, so listener callbacks arrive
        // asynchronously even when load is called on it. The trace starts here and stops on a
        // successful load.
        Handler(Looper.getMainLooper()).post {
            try {
                val adLoadCallback = buildCallback(listener, paidEventListener, beginSuccessTrace(traceSuffix))

                val ahCallback =
                    if (enableAppHarbr) AppHarbr.addInterstitial(AdSdk.ADMOB, ahInterstitial, adLoadCallback, ahListener)
                    else null

                // The AppHarbr-wrapped callback is used whenever one was returned; otherwise the
                // plain callback is passed.
                InterstitialAd.load(activity, configuration.adUnitId, builder.build(), ahCallback ?: adLoadCallback)
            } catch (e: RuntimeException) {
                Timber.w(e, "Unexpected error while loading AdMob interstitial")
                listener.onLoadError()
            }
        }
    }

    override fun show(activity: Activity): Boolean {
        // Showing does not clear the field; it is cleared on dismissal, so a second show before
        // dismissal shows the same ad again.
        val ad = interstitial ?: return false

        ad.show(activity)
        return true
    }

    override fun toString() = "AdMob($nickname)"
}
