/*
 * Runs a banner ad waterfall. load() copies the factory's network order and loadNextBanner()
 * creates and loads one banner at a time; each failure moves to the next network until one loads
 * and show() places it in the container. A full pass with no success counts as one attempt and
 * retries after 20 seconds, and after three attempts loads are ignored for five minutes. A
 * separate repeating timer reloads from the first network every restartTimeMillis. The lifecycle
 * methods gate everything through isRunning, the activity and the container.
 */
package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.consent.AdsConsent
import timber.log.Timber
import java.util.concurrent.TimeUnit

class BannerWrapper @JvmOverloads constructor(
    private val waterfallName: String,
    private val factory: BannerFactory,
    private val dynamicParameters: BannerDynamicParameters,
    private val adsConsent: AdsConsent,
    private val paidEventListener: AdsPaidEventListener,
) : BannerListener {

    companion object {
        private const val MAX_LOAD_ATTEMPTS = 3

        private const val DEFAULT_REFRESH_TIME_SECONDS: Int = 20

        const val DEFAULT_RESTART_TIME_SECONDS = 120
    }

    private val networksLoadingOrder: MutableList<String> = ArrayList()

    /**
     * Bound to the constructing thread's looper, so the wrapper must be built on a thread that has
     * one, or myLooper()!! throws.
     */
    private val resetWaterfallHandler = Handler(Looper.myLooper()!!)
    private val loadBannerHandler = Handler(Looper.getMainLooper())

    private var activity: Activity? = null
    private var bannerContainer: ViewGroup? = null
    private var isRunning: Boolean = false

    private var networksIndex: Int = 0
    private var loadAttempts: Int = 0

    private var loadingTimestamp: Long = 0

    private var banner: BannerBase? = null

    private fun cancelTimers() {
        loadBannerHandler.removeCallbacksAndMessages(null)
        resetWaterfallHandler.removeCallbacksAndMessages(null)
    }

    private fun destroyBanner() {
        banner?.destroy()
        banner = null
    }

    // region Load Banner

    private fun load() {
        cancelTimers()

        if (activity == null || bannerContainer == null || !isRunning) return
        // Stop requesting for a while after too many failed attempts
        if (loadAttempts >= MAX_LOAD_ATTEMPTS) {
            // loadingTimestamp is set when the last network began loading, so 4 minutes 59 seconds
            // later toMinutes gives 4 and the request is ignored; from 5 minutes on the counter
            // resets.
            if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - loadingTimestamp) < 5) {
                Timber.d("Ignoring banner request (exceeded max attempts = $MAX_LOAD_ATTEMPTS)")
                return
            }
            // Reset counter if enough time has passed
            else loadAttempts = 0
        }

        destroyBanner()
        // Build networks loading order
        networksLoadingOrder.clear()
        networksLoadingOrder.addAll(factory.currentNetworksOrder)

        // Start waterfall on first network
        loadNextBanner()

        // Every load that gets this far restarts the reset timer, so the periodic reload is
        // counted from the latest load.
        scheduleWaterfallReset()
    }

    @Synchronized
    private fun loadNextBanner() {
        if (activity == null || networksLoadingOrder.isEmpty()
            || bannerContainer == null || !isRunning
        ) {
            cancelTimers()
            networksIndex = 0
            return
        }

        destroyBanner()

        try {
            // networksIndex is not reset here, so a load() called from onLoadError continues at
            // the next network of the freshly copied order.
            val currentBanner = factory.createBanner(networksLoadingOrder[networksIndex])
            banner = currentBanner
            try {
                loadingTimestamp = System.currentTimeMillis()
                currentBanner.load(activity!!, adsConsent.flagNonPersonalizedAds(), this, paidEventListener)
            } catch (e: Exception) {
                Timber.e(e, "Banner load exception")
                onLoadError()
            }
        } catch (e: IllegalArgumentException) {
            // A network the factory rejects with IllegalArgumentException is skipped like a failed
            // load.
            onLoadError()
        }
    }

    private fun restartWaterfallWithDelay() {
        // Once the cap is reached, the 20 second retry is dropped and only the reset timer
        // remains; its load() then hits the five-minute guard in load().
        if (loadAttempts >= MAX_LOAD_ATTEMPTS) {
            scheduleWaterfallReset()
            return
        }

        loadBannerHandler.removeCallbacksAndMessages(null)
        loadBannerHandler.postDelayed({
            networksIndex = 0
            load()
        }, (TimeUnit.SECONDS.toMillis(DEFAULT_REFRESH_TIME_SECONDS.toLong())))
    }

    private fun scheduleWaterfallReset() {
        resetWaterfallHandler.removeCallbacksAndMessages(null)
        resetWaterfallHandler.postDelayed(object : Runnable {
            override fun run() {
                Timber.w("BannerWrapper reset!")
                networksIndex = 0

                load()

                // Reposts itself, so the reset repeats until cancelTimers() removes it.
                resetWaterfallHandler.postDelayed(this, dynamicParameters.restartTimeMillis)
            }
        }, dynamicParameters.restartTimeMillis)
    }

    override fun onLoadSuccess() {
        loadAttempts = 0

        show()

        // Restarts the next waterfall from the first network, but only when the loaded banner
        // actually has a view.
        if (banner?.banner != null) networksIndex = 0
    }

    override fun onLoadError() {
        val networkName = networksLoadingOrder.getOrElse(networksIndex) { "INVALID" }
        Timber.e("Error when showing $networkName banner.")
        // With three networks at index 2, (2 + 1).mod(3) is 0, which marks that every network in
        // this pass has failed.
        networksIndex = (networksIndex + 1).mod(networksLoadingOrder.size)
        if (networksIndex != 0) load()
        else {
            // Counts failed full passes, not single network failures; onLoadSuccess resets it.
            loadAttempts++
            cancelTimers()
            // Hides the container so a destroyed banner's space is not left showing while the
            // retry waits.
            bannerContainer?.visibility = View.GONE
            restartWaterfallWithDelay()
        }
    }

    private fun show() {
        if (activity == null || networksLoadingOrder.isEmpty()
            || bannerContainer == null || !isRunning
        ) {
            cancelTimers()
            networksIndex = 0
            return
        }

        val currentBanner = banner ?: return
        val bannerView = currentBanner.banner

        if (bannerView != null) {
            Timber.d("showing ${currentBanner.nickname} banner")
            (bannerView.parent as? ViewGroup)?.removeView(bannerView)

            // Container changes are posted to the main looper because the callback that led here
            // may run on another thread.
            Handler(Looper.getMainLooper()).post {
                bannerContainer?.run {
                    removeAllViews()
                    addView(
                        bannerView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    visibility = View.VISIBLE
                }
            }
        } else onLoadError()
    }

    // endregion
    // region View Lifecycle

    @Synchronized
    fun onCreate() {
        isRunning = false
    }

    @Synchronized
    fun onStart(activity: Activity?, bannerContainer: ViewGroup?) {
        this.activity = activity
        this.bannerContainer = bannerContainer

        // isRunning must be true before load(), which returns early otherwise.
        isRunning = true

        networksIndex = 0
        load()
    }

    @Synchronized
    fun onStop() {
        // Unlike onDestroy, keeps loadAttempts and the container, so a quick restart still
        // respects the attempt cap.
        isRunning = false
        cancelTimers()
        networksIndex = 0
        destroyBanner()
    }

    @Synchronized
    fun onDestroy() {
        isRunning = false
        cancelTimers()
        destroyBanner()
        networksIndex = 0
        // Clears the attempt cap so a later onStart can load at once.
        loadAttempts = 0
        bannerContainer?.removeAllViews()
        bannerContainer?.visibility = View.GONE
        bannerContainer = null
    }

    // endregion
}
