/*
 * Wraps one AdMob native ad request in an RxJava Maybe. load builds the request and an AdLoader,
 * and the loader's callbacks end the Maybe: a loaded ad succeeds with the view from bind, and a
 * failure completes with no value. bind fills a NativeAdView with the views the inflater returns
 * and registers each one with the ad. Nothing loads until the Maybe is subscribed, and each
 * subscription runs the create block again and starts a new load.
 */
package com.garlano.coreprovider.ads.natives.admob

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.toDomain
import io.reactivex.Maybe
import timber.log.Timber

/**
 * Loads one AdMob native ad and binds it into the views of the given inflater; a failed load
 * completes empty so the next network is tried.
 */
class AdMobNativeAdRequest(
    private val configuration: SimpleAdsConfiguration,
    private val enableAppHarbr: Boolean
) : NativeAdRequest() {

    override fun load(
        context: Context,
        flagNonPersonalized: Boolean?,
        viewInflater: NativeAdViewInflater,
        paidEventListener: AdsPaidEventListener
    ): Maybe<LoadSuccess> = Maybe.create { emitter ->
        val request = AdRequest.Builder().apply {
            // Only an explicit true adds the AdMob adapter's extras bundle with npa set; null and
            // false both send the plain request.
            if (flagNonPersonalized == true) addNetworkExtrasBundle(AdMobAdapter::class.java, bundleOf("npa" to "1"))
        }.build()

        val loader = AdLoader.Builder(context, configuration.adUnitId)
            .forNativeAd { nativeAd ->
                nativeAd.setOnPaidEventListener { value ->
                    paidEventListener.onPaidEvent(PaidAdType.NATIVE, value.toDomain())
                }
                // The paid hook is attached to each loaded ad and reports as NATIVE. A Maybe
                // emitter takes only its first terminal signal, so anything the loader reports
                // after this is dropped.
                emitter.onSuccess(LoadSuccess(bind(context, nativeAd, viewInflater)))
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Timber.d("Native ${configuration.nickname} failed to load: ${error.code} ${error.message}")
                    // The error code and message go only to the log; the subscriber sees a plain
                    // empty completion, not an error.
                    emitter.onComplete()
                }
            })
            .build()
        loader.loadAd(request)
    }

    private fun bind(context: Context, nativeAd: NativeAd, viewInflater: NativeAdViewInflater): ViewGroup {
        val adView = NativeAdView(context)
        // Passing true attaches the inflated layout to adView, so the returned adView already
        // holds the whole layout.
        val bindings = viewInflater.inflate(LayoutInflater.from(context), adView, true)

        // Every binding is optional: a layout without a given view skips that asset, and only the
        // views present are registered on adView.
        bindings.headlineView?.let {
            it.text = nativeAd.headline
            adView.headlineView = it
        }
        bindings.callToActionView?.let {
            (it as? TextView)?.text = nativeAd.callToAction
            adView.callToActionView = it
        }
        bindings.priceView?.let {
            it.text = nativeAd.price
            adView.priceView = it
        }
        bindings.iconView?.let {
            // An ad without an icon leaves the image view with a null drawable.
            it.setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView = it
        }
        // The MediaView is created in code and added to the container, since the layout only
        // reserves a place for it.
        bindings.mediaViewContainer?.let {
            val mediaView = MediaView(context)
            it.addView(mediaView)
            adView.mediaView = mediaView
        }
        // setNativeAd comes after every asset view has been assigned, so the ad is tied to the
        // full set of them.
        adView.setNativeAd(nativeAd)
        return adView
    }

    override fun toString() = "AdMobNative(${configuration.nickname}, appHarbr=$enableAppHarbr)"
}
