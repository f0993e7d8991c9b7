/*
 * Wraps one AdMob app-open ad. load asks AppOpenAd.load for an ad, and the ad is stored in
 * appOpenAd only when the load callback reports success. show attaches a full-screen callback and
 * displays the stored ad. A non-null appOpenAd is the "loaded" signal, and isShowingAd blocks a
 * second show while one is on screen. Dismissal clears both, so the next load call goes ahead.
 * Paid events from a loaded ad go to the given listener, tagged APP_OPEN.
 */
package com.garlano.coreprovider.ads.appopen

import android.app.Activity
import android.app.Application
import androidx.core.os.bundleOf
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.error.admob.toBaseError
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.toDomain
import timber.log.Timber

internal class AdMobAppOpenAd(
    val configuration: SimpleAdsConfiguration,
) : AppOpenAdBase
{

    internal var appOpenAd: AppOpenAd? = null
    private var isShowingAd:Boolean = false

    override fun isAdLoaded(): Boolean {
        return appOpenAd != null
    }

    override fun destroy() {
        appOpenAd = null
        isShowingAd = false
    }

    private fun buildAdRequest(npa: Boolean?): AdRequest {
        val builder = AdRequest.Builder()
        // Only an explicit true adds the npa extra, so null and false both send a personalized
        // request.
        if (npa == true) {
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundleOf("npa" to "1"))
        }
        return builder.build()
    }

    private fun buildLoadCallback(
        paidListener: AdsPaidEventListener,
        listener: AppOpenAdLoadListener?,
    ) = object : AppOpenAd.AppOpenAdLoadCallback() {
        override fun onAdLoaded(ad: AppOpenAd) {
            // The paid listener is attached before the ad is stored and the caller is notified, so
            // it is in place before anyone can show this ad.
            ad.setOnPaidEventListener { adValue ->
                paidListener.onPaidEvent(PaidAdType.APP_OPEN, adValue.toDomain())
            }
            appOpenAd = ad
            listener?.onLoadSuccess(this@AdMobAppOpenAd)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Timber.e("Failed to preload AppOpen: %s", loadAdError.toString())
            appOpenAd = null
            listener?.onLoadError(loadAdError.toBaseError())
        }
    }

    private fun buildShowCallback(listener: AppOpenAdShowListener) =
        object : FullScreenContentCallback() {
            // Clearing appOpenAd here makes isAdLoaded false, so each ad is shown at most once and
            // the next load is not skipped.
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowingAd = false
                listener.onDismiss()
            }

            // A failed show leaves appOpenAd and isShowingAd as they were, so the same ad stays
            // loaded and show can be called again.
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                listener.onShowFailed("Failed to show AppOpen ad: $error")
            }

            override fun onAdShowedFullScreenContent() {
                isShowingAd = true
                listener.onShowSuccess()
            }
        }

    override fun load(
        application: Application,
        flagNonPersonalized: Boolean?,
        listener: AppOpenAdLoadListener?,
        paidEventListener: AdsPaidEventListener,
    ) {
        if (isAdLoaded()) {
            // Was already loaded, so not going to ask for more.
            return
        }

        Timber.d("Loading new request")

        AppOpenAd.load(
            application,
            configuration.adUnitId,
            buildAdRequest(flagNonPersonalized),
            buildLoadCallback(paidEventListener, listener),
        )
        // ad is assigned when "onAdLoaded" is called
    }

    override fun show(activity: Activity, listener: AppOpenAdShowListener): Boolean {
        // isShowingAd becomes true only once the SDK reports the ad on screen, so this guard
        // covers calls made after that point.
        if (isShowingAd) {
            Timber.d("AppOpen is already showing")
            return false
        }
        if (!isAdLoaded()) {
            Timber.d("Could not show AppOpen (not loaded)")
            return false
        }
        Timber.d("About to show AppOpen ad")
        // The callback is set before show() so this call's listener gets the events. The !! relies
        // on the isAdLoaded check above. Returning true means display was started; the outcome
        // arrives through the listener.
        appOpenAd!!.apply {
            fullScreenContentCallback = buildShowCallback(listener)
            show(activity)
        }
        return true
    }
}
