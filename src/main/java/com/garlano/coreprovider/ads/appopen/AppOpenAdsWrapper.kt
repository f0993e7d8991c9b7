/*
 * Runs a waterfall of app-open ad providers and decides when a loaded ad may be shown. loadAd
 * copies the factory's network order into priorities, and fetchNewAd tries one index at a time. A
 * load error advances currentProvider; after the last provider the state becomes WaterfallError
 * and a delayed restart may be posted on restartHandler. A successful load stores the ad and moves
 * to ReadyAd. showAdIfAvailable shows the ad only from ReadyAd, after the resume and dismissal-gap
 * checks, and the show listener then moves through ShowingAd back to Idle and may fetch again.
 */
package com.garlano.coreprovider.ads.appopen

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.error.BaseLoadError
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.AppOpenEvents
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.google.firebase.perf.metrics.Trace
import java.util.concurrent.TimeUnit
import kotlin.math.max
import timber.log.Timber

/**
 * When affectsInterstitials is true, the minimum gap between resume ads is counted from the later
 * of the last app-open and last interstitial dismissal.
 */
internal class AppOpenAdsWrapper(
    private val factory: AppOpenAdsFactory,
    private val affectsInterstitials: Boolean,
    private val adsConsent: AdsConsent,
    private val adPreferences: AdPreferencesUseCase,
    private val getSessionsCounter: () -> Int,
    private val application: Application,
    private val paidEventListener: AdsPaidEventListener,
    private val appOpenEvents: AppOpenEvents,
) {

    /**
     * loadAd starts a new waterfall only from Idle or from a ReadyAd whose ad has expired or is no
     * longer loaded; every other state makes it return.
     */
    enum class State {
        Idle,           /** Waiting between attempts && Disabled */
        LoadingAd,      /** Waterfall ongoing */
        WaterfallError, /** Error state, retry */
        ReadyAd,        /** Got Ad, waiting for it to be shown */
        ShowingAd,      /** Showing Ad, waiting for completion */
        Destroyed,      /** THE END */
    }

    // parameters
    private var isEnabledRemote = true
    private var parameters : AppOpenRemoteParameters = AppOpenRemoteParameters.DEFAULT

    // current ads
    private var state = State.Idle
    /**
     * Snapshot of the factory's network order, refilled on each loadAd; currentProvider indexes it
     * and is -1 when the list is empty.
     */
    private val priorities: MutableList<String> = mutableListOf()
    private var currentProvider = -1

    // current ad
    private var appOpen: AppOpenAdBase? = null
    /**
     * While true, each provider attempt starts a fresh trace named after that network, and the
     * first successful load stops it.
     */
    private var isFirstRequest: Boolean = true
    private var currentTrace: Trace? = null
    /**
     * Compared by isRequestStillValid; reset to 0 before a timed restart.
     */
    private var loadSuccessTime: Long = 0
    /**
     * Until one ad has been shown, the resume gating in showAdIfAvailable is skipped.
     */
    private var displayedFirstAd: Boolean = false

    // waterfall restart stuff
    private var requestTime: Long = 0
    /**
     * Counts timed restarts of a failed waterfall; it is capped by MAX_RESTART_ATTEMPTS and
     * cleared on any successful load.
     */
    private var restartAttempts: Int = 0
    /**
     * Bound to the looper of the constructing thread, so the wrapper must be created on a thread
     * that has a Looper.
     */
    private val restartHandler = Handler(Looper.myLooper()!!)

    // listeners
    private fun buildLoadListener() = object : AppOpenAdLoadListener {
        override fun onLoadError(error: BaseLoadError) {
            // The trace is dropped without being stopped, so only a successful first load is
            // recorded.
            currentTrace = null
            this@AppOpenAdsWrapper.onLoadError(error)
        }

        override fun onLoadSuccess(appOpenAdBase: AppOpenAdBase) {
            if (isFirstRequest) {
                isFirstRequest = false
                currentTrace?.stop()
                currentTrace = null
            }
            restartAttempts = 0
            appOpen = appOpenAdBase
            loadSuccessTime = System.currentTimeMillis()
            state = State.ReadyAd
        }
    }

    private fun buildShowListener() = object : AppOpenAdShowListener {
        // The dismissal time is stored for the gap check in showAdIfAvailable. The next ad is
        // fetched at once only when show-on-resume and multipleAds are enabled and the session
        // counter has reached the threshold. That fetch reuses the provider that just succeeded,
        // not the first in priorities.
        override fun onDismiss() {
            appOpen = null
            state = State.Idle

            val now = System.currentTimeMillis()
            adPreferences.timestampForLastAppOpenDismissed = now

            if (!parameters.isEnabledShowOnResume) {
                return
            }

            if (parameters.multipleAds) {
                if (getSessionsCounter() >= parameters.showOnResumeAfterSession) {
                    fetchNewAd()
                }
            }
        }

        override fun onShowFailed(error: String) {
            Timber.e(error)
        }

        override fun onShowSuccess() {
            state = State.ShowingAd
            displayedFirstAd = true
            appOpenEvents.onShowSuccess()
        }
    }

    /**
     * Example with numHours 4: an ad loaded 3 hours ago is valid, while one loaded 5 hours ago is
     * not.
     */
    private fun isRequestStillValid(numHours: Long): Boolean {
        val timeValid = System.currentTimeMillis() - loadSuccessTime < TimeUnit.HOURS.toMillis(numHours)
        return timeValid
    }

    private fun isAdAvailable(): Boolean {
        return appOpen != null && appOpen!!.isAdLoaded() && isRequestStillValid(4)
    }

    /**
     * Relies on currentProvider having been set by loadAd or onLoadError. With an empty list,
     * priorities[-1] throws. The catch below turns that into EXCEPTION_BEFORE_LOAD, onLoadError
     * moves the index to 0, which is not below size 0, and the waterfall ends without a retry.
     */
    private fun fetchNewAd() {
        appOpen = null

        if (!isEnabledRemote) {
            state = State.Idle
            return
        }

        state = State.LoadingAd

        try {
            val current = priorities[currentProvider]
            val base = factory.create(current)

            if (isFirstRequest) {
                val trace = Trace.create("APP_OPEN_FIRST_SUCCESS_$current")
                trace.start()
                currentTrace = trace
            }

            base.load(
                application = application,
                flagNonPersonalized = adsConsent.flagNonPersonalizedAds(),
                listener = buildLoadListener(),
                paidEventListener = paidEventListener,
            )
        } catch (e: Throwable) {
            // Any throwable from create or load counts as a failure of this provider and moves on
            // to the next one.
            Timber.d("Error loading network ${priorities.getOrNull(currentProvider)} => $e")
            onLoadError(BaseLoadError.EXCEPTION_BEFORE_LOAD)
        }
    }

    private fun onLoadError(error: BaseLoadError) {
        Timber.e("Error loading app open ad: $error")

        // Example with three providers: failures at indexes 0 and 1 try 1 and 2, and a failure at
        // 2 makes the index 3, which ends the waterfall.
        currentProvider++
        if (currentProvider < priorities.size) {
            fetchNewAd()
        } else {
            Timber.w("Reached end of app open ads queue")
            state = State.WaterfallError
            restartWaterfallWithDelay(error)
        }
    }

    private fun restartWaterfallWithDelay(error: BaseLoadError) {
        when (error) {
            // These errors set restartAttempts to the maximum, so no timed retry is scheduled.
            // Only the one-hour reset in showAdIfAvailable can start loading again.
            BaseLoadError.EXCEPTION_BEFORE_LOAD, BaseLoadError.INVALID_REQUEST, BaseLoadError.NO_FILL -> {
                restartAttempts = MAX_RESTART_ATTEMPTS
                Timber.d("Will not retry App Open (error = $error)")
            }
            else -> {
                // Example: the first and second failures make restartAttempts 1 and 2 and each
                // posts a retry 10 seconds later. The third failure makes it 3 and stops.
                restartAttempts++
                if (restartAttempts >= MAX_RESTART_ATTEMPTS) {
                    Timber.d("Reached maximum restart attempts")
                } else {
                    // Removing earlier callbacks keeps at most one restart pending.
                    restartHandler.removeCallbacksAndMessages(null)
                    restartHandler.postDelayed({
                        if (!isEnabledRemote) {
                            return@postDelayed
                        }
                        // The callback runs on the handler's looper and locks the same instance as
                        // the synchronized methods. Setting Idle first lets loadAd pass its state
                        // check.
                        synchronized(this) {
                            appOpen?.destroy()
                            state = State.Idle
                            loadSuccessTime = 0
                            loadAd()
                        }
                    }, RESTART_DELAY_MS)
                }
            }
        }
    }

    val remoteParameters: AppOpenRemoteParameters
        get() = parameters

    @Synchronized
    fun isShowing(): Boolean {
        return state == State.ShowingAd
    }

    @Synchronized
    fun loadAd() {
        if (!isEnabledRemote) {
            return
        }

        // Very conservative with pre-loading here.
        when (state) {
            State.Destroyed,    // Destroyed, do nothing
            State.LoadingAd,    // Wait for current waterfall to finish, even if it's running from a while ago
            State.ShowingAd,    // Showing Ad, do nothing
            State.WaterfallError-> { // Restarting after waterfall, do nothing
                return
            }
            // An expired or unloaded ReadyAd falls through and starts a new waterfall.
            State.ReadyAd -> if (isAdAvailable()) { // Ready and not expired, do nothing
                return
            }
            else -> {
                // Nothing to do, just load ad
            }
        }

        // All previous skips were returns, new request should only happen now
        priorities.clear()
        priorities.addAll(factory.currentNetworksOrder)
        currentProvider = if (priorities.isEmpty()) -1 else 0
        // Cancels any pending timed restart, so it cannot start a second waterfall on top of this
        // one.
        restartHandler.removeCallbacksAndMessages(null)
        requestTime = System.currentTimeMillis()
        fetchNewAd()
    }

    @Synchronized
    fun onDestroy() {
        // There won't be any more "show success", so it won't start any retries
        isEnabledRemote = false
        restartHandler.removeCallbacksAndMessages(null)
        appOpen = null
        state = State.Destroyed
    }

    @Synchronized
    fun showAdIfAvailable(activity: Activity, cameFromBackground: Boolean): Boolean {
        if (!isEnabledRemote) {
            Timber.d("Component disabled, ignoring show() request")
            return false
        }

        when (state) {
            State.Idle,         // Not loaded yet, waiting to start. Do nothing
            State.LoadingAd,    // Loading Ad, wait for completion
            State.ShowingAd     // Showing ad, ignore request
                     -> return false
            // This branch always returns false. It may reset and reload only when repeated resume
            // ads are enabled, the retry budget is used up and at least one whole hour has passed.
            // Example: after 59 minutes toHours gives 0, so nothing happens.
            State.WaterfallError -> {
                if (parameters.isEnabledShowOnResume && parameters.multipleAds) {
                    if (restartAttempts >= MAX_RESTART_ATTEMPTS) {
                        if (requestTime != 0L) {
                            val currentTime = System.currentTimeMillis()
                            val elapsedTime = currentTime - requestTime
                            val elapsedHours = TimeUnit.MILLISECONDS.toHours(elapsedTime)
                            if (elapsedHours >= 1) {
                                // User has lived for at least an hour since trying to load
                                // fresh ads due to reaching max attempts of restart, we can reset the process
                                state = State.Idle
                                restartAttempts = 0
                                loadAd()
                            }
                        }
                    }
                    return false
                }
                return false
            }
            State.Destroyed // Destroyed, do nothing
                    -> return false
            else -> {
                // Ready. Do nothing
            }
        }

        // The gap rules apply only to resume shows after the first ad has been displayed. A first
        // show or a non-background show skips them.
        if (cameFromBackground && parameters.isEnabledShowOnResume && displayedFirstAd) {
            if (!parameters.multipleAds) {
                // Repeating ads are disabled
                return false
            }

            var lastTime = adPreferences.timestampForLastAppOpenDismissed
            if (affectsInterstitials) {
                // Considering time of interstitials as well
                val interstitialTime = adPreferences.timestampForLastInterstitialDismissed
                lastTime = max(lastTime, interstitialTime)
            }

            if (lastTime != 0L) {
                val nowTime = System.currentTimeMillis()
                // Example: lastTime 10 minutes ago with minutesBetweenBackgroundAds 15 gives 10,
                // which is below 15, so the show is refused.
                val minutes = (nowTime - lastTime) / 60_000
                if (minutes < parameters.minutesBetweenBackgroundAds) {
                    Timber.d("Can't show app open, X minutes haven't passed yet")
                    return false
                }
            }
            // else, no stored time, can show ad!
        }

        // Reaching here means the state is ReadyAd, but the ad may still have been cleared.
        if (appOpen == null) {
            return false
        }

        Timber.d("About to show AppOpen ad for activity=$activity")
        // Returns whatever show reports. The state changes to ShowingAd only when the listener's
        // onShowSuccess fires.
        return appOpen!!.show(activity, buildShowListener())
    }

    /**
     * Not synchronized; the new values take effect at the next check made by loadAd, fetchNewAd,
     * showAdIfAvailable or the restart callback.
     */
    fun updateRemoteParameters(isEnabled: Boolean, parameters: AppOpenRemoteParameters) {
        this.isEnabledRemote = isEnabled
        this.parameters = parameters
    }

    fun isEnabled(): Boolean {
        return isEnabledRemote
    }

    companion object {
        /**
         * Together these allow up to two timed restarts, each 10 seconds after a failed waterfall,
         * before the wrapper waits for the one-hour reset.
         */
        private const val MAX_RESTART_ATTEMPTS = 3
        private const val RESTART_DELAY_MS = 10*1000L
    }
}
