/*
 * Loads a Google Mobile Ads banner for one configured ad unit and exposes its view through
 * BannerBase. load builds the AdView and sends load results to the BannerListener and paid
 * impressions to the AdsPaidEventListener. It then assembles an AdRequest with extras for several
 * mediation adapters and posts loadAd to the main thread. destroy undoes the AppHarbr registration
 * and tears the view down on the main thread.
 */
package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import androidx.core.os.bundleOf
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.garlano.coreprovider.utils.Utils
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AppHarbr
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.listeners.AHListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.toDomain
import com.reklamup.ads.admob.AdmobCustomEventBanner
import net.premiumads.sdk.admob.PremiumBannerAd
import timber.log.Timber

class AdMobBanner constructor(
        private val configuration: BannerAdsConfiguration,
        private val enableAppHarbr: Boolean,
        private val enableCollapsibleBanners: Boolean
) : BannerBase {

    /**
     * Set by load and nulled on the main thread by destroy; banner returns it.
     */
    private var bannerView: AdView? = null

    private val ahListener = AHListener { adElement: Any?, placementId: String?, adFormat: AdFormat?, blockReasons: Array<AdBlockReason>? ->
        Timber.d("AppHarbr - onAdBlocked for: $placementId, reason: ${blockReasons?.joinToString()}")
    }

    override val banner: View?
        get() = bannerView

    override val nickname: String
        get() = configuration.nickname

    /**
     * Any load failure reaches the BannerListener as onLoadError, without the error itself.
     */
    private fun buildListener(listener: BannerListener) = object : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            Timber.d("onAdFailedToLoad banner: $error")
            listener.onLoadError()
        }

        override fun onAdLoaded() = listener.onLoadSuccess()
    }

    /**
     * AppHarbr removal happens at once, while destroying and clearing the view are posted to the
     * main looper, so bannerView stays set until that message runs.
     */
    override fun destroy() {
        if (enableAppHarbr) bannerView?.let(AppHarbr::removeBannerView)
        Handler(Looper.getMainLooper()).post {
            bannerView?.destroy()
            bannerView = null
        }
    }

    override fun load(activity: Activity, flagNonPersonalized: Boolean?, listener: BannerListener, paidEventListener: AdsPaidEventListener) {
        val adView = AdView(activity).apply {
            adListener = buildListener(listener)
            adUnitId = configuration.adUnitId
            // A configured custom size wins; otherwise the width comes from the whole screen via
            // calculateAdaptiveBannerSize.
            adSize = configuration.customSize.toAdmob() ?: activity.calculateAdaptiveBannerSize()
            onPaidEventListener = OnPaidEventListener { adValue: AdValue ->
                paidEventListener.onPaidEvent(
                    PaidAdType.BANNER,
                    adValue.toDomain()
                )
            }
        }
        bannerView = adView
        AdRequest.Builder().run {
            val extras = Bundle(2)
            // Only an explicit true adds npa=1, both to the AdMob adapter bundle and to the two
            // custom-event banner adapters; null and false send no npa key.
            if (flagNonPersonalized == true) {
                val extrasNpa = bundleOf("npa" to "1")
                extras.putAll(extrasNpa)
                addNetworkExtrasBundle(AdmobCustomEventBanner::class.java, extrasNpa)
                addNetworkExtrasBundle(PremiumBannerAd::class.java, extrasNpa)
            }

            // Add Amazon extras
            configuration.amazonSlotGroupId?.takeIf(String::isNotEmpty)?.let {
                // Reached only for a non-null, non-empty slot group id.
                val amazonExtrasBundle = DTBAdUtil.createAdMobBannerRequestBundle(it)
                addNetworkExtrasBundle(APSAdMobCustomEvent::class.java, amazonExtrasBundle)
            }
            // Gets the builder before build, so anything it sets becomes part of this request.
            AppLovinInitializer.muteAudio(this)

            // AppHarbr
            if (enableAppHarbr) AppHarbr.addBannerView(AdSdk.ADMOB, adView, ahListener)

            // Collapsible banners
            if (enableCollapsibleBanners) {
                extras.putString("collapsible", "top")
            }
            // The shared extras bundle is attached once, after the npa and collapsible keys are in
            // it.
            addNetworkExtrasBundle(AdMobAdapter::class.java, extras)

            // build runs inside the posted block, so the request is created and loaded on the main
            // thread.
            Handler(Looper.getMainLooper()).post { bannerView!!.loadAd(build()) }
        }
    }
}

/**
 * Example: widthPixels 1080 at density 2.625 gives adWidth 411 dp, for which the SDK returns an
 * anchored adaptive size in the current orientation.
 */
internal fun Activity.calculateAdaptiveBannerSize(): AdSize {
    val display = windowManager.defaultDisplay
    val outMetrics = DisplayMetrics()
    display.getMetrics(outMetrics)

    val density = outMetrics.density
    val widthPixels = outMetrics.widthPixels.toFloat()
    val adWidth = (widthPixels / density).toInt()

    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
}

/**
 * width is in pixels; in landscape it is converted to dp and gives LEADERBOARD only when at least
 * that wide, else BANNER, while portrait always gives SMART_BANNER.
 */
private fun Activity.calculateSmartBannerSize(width: Int): AdSize {
    val context = applicationContext
    return if (Utils.isLandscape(context)) {
        val dpWidth: Int = Utils.pxToDp(context, width)
        if (dpWidth < AdSize.LEADERBOARD.width) AdSize.BANNER else AdSize.LEADERBOARD
    } else {
        AdSize.SMART_BANNER
    }
}

fun Activity.getAdaptiveBannerSize() = AdaptiveBannerSize(calculateAdaptiveBannerSize())

/**
 * A null custom size maps to null, which makes load fall back to the adaptive size.
 */
internal fun BannerAdsConfiguration.CustomSize?.toAdmob() = this?.let {
    AdSize(this.width, this.height)
}
