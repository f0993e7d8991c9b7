/*
 * Picks and shows one interstitial out of several loaded in parallel, one request per configured
 * network, preferring the ready request with the highest priority or, when settingWaitForPremium
 * is set, waiting for the first configured network. onStart binds an activity and starts
 * preloading, while onStop and onDestroy cancel pending retries and end any pending show.
 * showInterstitial checks the first-launch delay, the click count and the time since the last
 * dismiss before it chooses a request. When nothing is ready but a load is in flight, the
 * requested origin is kept in loadingInterstitialOrigin, so the next load callback can show the ad
 * or report failure. Load failures are retried on a handler, dismissals reload the shown request,
 * and the listener callbacks and most public calls lock the wrapper instance.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.InterstitialEvents
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.max

class PriorityInterstitialWrapper(
    private val settingWaitForPremium: Boolean,
    private val appOpenAffectsInterstitials: Boolean,
    private val factory: InterstitialFactory,
    private val dynamicParameters: InterstitialDynamicParameters,
    private val adsConsent: AdsConsent,
    private val adPreferences: AdPreferencesUseCase,
    private val paidEventListener: AdsPaidEventListener,
    private val interstitialEvents: InterstitialEvents
) : InterstitialBaseWrapper {

    /**
     * Null until onStart; listener callbacks, fetches and retries return early while it is null.
     */
    private var activity: Activity? = null
    /**
     * True only between onStart and onStop or onDestroy; loadInterstitial and show do nothing
     * while it is false, and automaticShow reports a failed show instead.
     */
    private var isRunning = false

    /**
     * Non-None means showInterstitial found no ready ad while a load was in flight; the next load
     * callback uses this origin to show an ad or report failure.
     */
    private var loadingInterstitialOrigin: InterstitialOrigin
    /**
     * Retries are posted with each request's handlerToken, so one request's retries can be
     * cancelled alone, or all of them with a null token.
     */
    private val retryRequestHandler: Handler
    /**
     * While true, showInterstitial skips the click and time rules; a successful show or a
     * displayed app open ad clears it, and onDestroy sets it again.
     */
    private var isSessionFirstInterstitial: Boolean

    /**
     * One request per factory configuration, in configuration order; the first element is the
     * premium request.
     */
    private val interstitials: List<RequestInfo>
    private var checkTwoMinutesCap = false

    /**
     * Building the wrapper zeroes the persisted zapping click count, so clicks counted before it
     * was built do not carry over.
     */
    init {
        // Stacking of interstitials
        resetClickCount()

        // Wrapper flow
        interstitials = buildRequests(factory)
        loadingInterstitialOrigin = InterstitialOrigin.None
        isSessionFirstInterstitial = true
        // Looper.myLooper()!! throws if the wrapper is built on a thread without a looper; all
        // retries run on that thread.
        retryRequestHandler = Handler(Looper.myLooper()!!)
    }

    // #region Listener logic
    private fun automaticShow(info: RequestInfo, origin: InterstitialOrigin) {
        // Reached from a load callback while a show is pending; if ads were stopped in the
        // meantime, the pending show ends as a failure.
        if (!isRunning) {
            interstitialEvents.onShowFailed()
            return
        }

        show(info, origin)

        // Cleared after every attempt, successful or not, so later load callbacks do not show a
        // second ad for the same request.
        loadingInterstitialOrigin = InterstitialOrigin.None
    }

    /**
     * Each load gets a new listener bound to one request; every callback locks the wrapper,
     * because load callbacks and the public calls share the same state.
     */
    private fun buildListener(info: RequestInfo): InterstitialListener {
        return object : InterstitialListener {

            override fun onLoadSuccess() {
                synchronized(this@PriorityInterstitialWrapper) {
                    // Stop further action if wrapper's been destroyed
                    if (activity == null) return

                    // Resets loadAttempts to 0 and records the time that the one-hour staleness
                    // check reads.
                    info.setSuccess(System.currentTimeMillis())

                    Timber.d("Interstitial for \"${info.networkNickname}\" loaded " +
                            "(priority=${info.priority})")

                    val origin = loadingInterstitialOrigin

                    // In wait-for-premium mode only a premium load completes a pending show, and
                    // other networks' ads stay ready for later; otherwise the first request to
                    // finish loading is shown.
                    if (origin != InterstitialOrigin.None) {
                        if (settingWaitForPremium) {
                            if (info == getPremium()) {
                                automaticShow(info, origin)
                            }
                        } else {
                            automaticShow(info, origin)
                        }
                    }
                }
            }

            override fun onLoadError() {
                synchronized(this@PriorityInterstitialWrapper) {
                    // Stop further action if wrapper's been destroyed
                    if (activity == null) return

                    // Since onError/onLoaded can be called multiple times (AdMob, for instance),
                    // we need to check if the ad is in loading state
                    if (info.state != RequestState.LOADING) return

                    Timber.d("Interstitial for \"${info.networkNickname}\" failed " +
                            "(attempts=${info.loadAttempts})")

                    // Must run before retryInterstitial, which reads loadAttempts as counted by
                    // setLoading: the first failure (1) retries after 3 s, the second (2) after 10
                    // s, and the third (3) stops retrying.
                    info.setError()

                    retryInterstitial(info)

                    val origin = loadingInterstitialOrigin
                    if (origin != InterstitialOrigin.None) {
                        // If the premium request fails while a show is pending, the best ready
                        // request from another network is shown instead; any other failure during
                        // a pending show reports onShowFailed.
                        if (settingWaitForPremium && info == getPremium()) {
                            val candidate = getReadyInterstitialWithHighestPriority()
                            if (candidate != null) {
                                automaticShow(candidate, origin)
                            } else {
                                interstitialEvents.onShowFailed()
                            }
                        } else {
                            interstitialEvents.onShowFailed()
                        }
                    }
                }
            }

            /**
             * Stores the dismiss time for the time-between-interstitials rule, then destroys the
             * shown ad and loads a new one for the same network.
             */
            override fun onDismiss() {
                synchronized(this@PriorityInterstitialWrapper) {
                    val now = System.currentTimeMillis()
                    adPreferences.timestampForLastInterstitialDismissed = now

                    checkTwoMinutesCap = true

                    fetchNewInterstitial(true, info)
                }
            }
        }
    }
    // #endregion

    // #region Helper methods
    private fun buildRequests(factory: InterstitialFactory): List<RequestInfo> {
        return factory.configurations.map { RequestInfo(it.nickname) }
    }

    /**
     * Reads the factory's current order on every load, so priority can change between loads; with
     * order [a, b, c], b gets 99, and a network missing from the order gets null and
     * loadInterstitial skips it.
     */
    private fun calculatePriority(networkNickname: String): Int? {
        val index = factory.currentNetworksOrder.indexOf(networkNickname)

        if (index == -1) return null

        // List order is inverse to priority value (first element has the most priority).
        return 100 - index
    }

    /**
     * first() throws if the factory has no configurations.
     */
    private fun getPremium() = interstitials.first()

    private fun getClicksAndTimeOperator(): String {
        return when (dynamicParameters.clicksAndTimeCombination) {
            InterstitialsCombinationRule.AND -> "AND"
            InterstitialsCombinationRule.OR -> "OR"
        }
    }

    /**
     * Null when no request is in LOADED state with an ad.
     */
    private fun getReadyInterstitialWithHighestPriority(): RequestInfo? {
        return interstitials.filter { it.isReady() }.maxByOrNull { it.priority }
    }

    /**
     * For example, an ad loaded 60 minutes or more ago counts as stale and is reloaded.
     */
    private fun checkIsStale(timeNow: Long, successTimestamp: Long) =
        timeNow - successTimestamp >= TimeUnit.HOURS.toMillis(1)

    /**
     * With destroyLoaded, the request is always destroyed and loaded again; otherwise fresh loaded
     * ads and in-flight loads are kept, and a failed request under MAX_LOAD_ATTEMPTS reloads
     * without resetting its count. After 3 failures, a call 4 minutes after the last attempt is
     * throttled, while one 5 minutes after destroys the request, which resets its count.
     */
    private fun fetchNewInterstitial(destroyLoaded: Boolean, info: RequestInfo) {
        // Stop further actions if wrapper's been destroyed
        val currentActivity = activity ?: return

        // Attempt to reload to prevent serving stale content
        val now = System.currentTimeMillis()
        if (destroyLoaded) {
            info.destroy()
        } else {
            // If there is an ad loaded and it's not stale, return early
            when (info.state) {
                RequestState.LOADED -> {
                    // The !! relies on setSuccess always setting the timestamp together with
                    // LOADED.
                    if (!checkIsStale(now, info.successTimestamp!!)) return
                }
                RequestState.LOADING -> return
                RequestState.LOAD_ERROR -> {
                    // Reload, but check if there's not too many attempts
                    if (info.loadAttempts >= MAX_LOAD_ATTEMPTS) {
                        val timePastSinceLastAttempt = now - info.loadingTimestamp
                        val minutes = TimeUnit.MILLISECONDS.toMinutes(timePastSinceLastAttempt)
                        if (minutes < 5) {
                            Timber.d(
                                "Throttled interstitial request (${info.networkNickname}) " +
                                        "from LOAD_ERROR"
                            )
                            return
                        } else {
                            info.destroy()
                        }
                    }
                }
                RequestState.NOT_LOADED -> {
                    info.destroy()
                }
            }
        }

        // Cancels any retry posted for this request, so the retry cannot start a second load
        // beside this one.
        retryRequestHandler.removeCallbacksAndMessages(info.handlerToken)
        loadInterstitial(currentActivity, info, buildListener(info))
    }

    private fun fetchAllInterstitials(destroyLoaded: Boolean) {
        if (destroyLoaded) {
            // A full reload also drops every pending retry.
            retryRequestHandler.removeCallbacksAndMessages(null)
        }
        for (info in interstitials) {
            fetchNewInterstitial(destroyLoaded, info)
        }
    }

    /**
     * Only logs. With 120000 ms between interstitials and 30500 ms since the dismiss, it prints 89
     * seconds left (integer division); with no dismiss recorded, it prints Long.MAX_VALUE.
     */
    private fun printInterstitialRules(now: Long) {
        val clicksNeeded = dynamicParameters.clicksNeededForZappingInterstitial
        val timeBetween = dynamicParameters.fixedTimeBetweenInterstitialsMillis
        val clicks = adPreferences.zappingClickCount
        val lastDismissTimestamp = adPreferences.timestampForLastInterstitialDismissed
        val clicksLeft = max(0, clicksNeeded - clicks)
        val timeSinceDismissLeft =
            if (lastDismissTimestamp == -1L) {
                Long.MAX_VALUE
            } else {
                val timeSinceDismiss = now - lastDismissTimestamp
                max(0L, timeBetween - timeSinceDismiss) / 1000
            }
        if (isSessionFirstInterstitial) {
            Timber.d("Next interstitial at: now (session just started)")
        } else {
            val combinationRuleText = getClicksAndTimeOperator()
            Timber.d("Next interstitial at: $clicksLeft clicks left $combinationRuleText " +
                    "$timeSinceDismissLeft seconds left")
        }
    }

    /**
     * Example: with 300000 ms to the first interstitial and a first launch 200000 ms ago, this
     * returns false.
     */
    private fun reachedActivationForFirstInterstitial(currentTime: Long): Boolean {
        val timestamp = adPreferences.firstLaunchTimestamp

        //No timestamp, first execution has yet to happen
        if (timestamp == -1L) return true

        //User changed date to the past
        if (timestamp > currentTime) return true

        return (currentTime - timestamp) >= dynamicParameters.timeToFirstInterstitialMillis
    }

    /**
     * Read-modify-write on preferences; showInterstitial is its only caller and holds the wrapper
     * lock.
     */
    private fun incrementAndGetClickCount(): Int {
        val clickCount = adPreferences.zappingClickCount + 1
        adPreferences.zappingClickCount = clickCount
        return clickCount
    }

    private fun resetClickCount() {
        adPreferences.zappingClickCount = 0
    }

    /**
     * The delay comes from the attempts already made: 0 or 1 waits 3 s, 2 waits 10 s, and
     * MAX_LOAD_ATTEMPTS or more stops retrying; the else branch is reached only for negative
     * counts.
     */
    private fun retryInterstitial(info: RequestInfo) {
        // Stop further actions if wrapper's been destroyed
        val currentActivity = activity ?: return

        val listener = buildListener(info)

        // Retry delay depends on this interstitial's load attempts count
        val millisRetry = when (val attempts = info.loadAttempts) {
            in 0..1 -> 3000L
            in 2..Int.MAX_VALUE -> if (attempts < MAX_LOAD_ATTEMPTS) 10000L else {
                Timber.d("Stopped retrying interstitial \"${info.networkNickname}\" at " +
                        "loadAttempts=$attempts.")
                return
            }
            else -> 3000L
        }

        // postAtTime works on the uptime clock, so the target time is based on
        // SystemClock.uptimeMillis and not on wall-clock time.
        val newRequestTime = SystemClock.uptimeMillis() + millisRetry

        retryRequestHandler.postAtTime(
            { loadInterstitial(currentActivity, info, listener) },
            info.handlerToken,
            newRequestTime
        )
    }

    private fun isAnyRequestLoading() = interstitials.any { it.isLoading() }

    // #region Base InterstitialAd calls
    private fun loadInterstitial(
        activity: Activity,
        info: RequestInfo,
        listener: InterstitialListener
    ) {
        // setLoading runs only after create and load both return, so an attempt is counted only
        // when no exception is thrown; exceptions are routed to the listener's onLoadError.
        if (!isRunning) return

        val networkNickname = info.networkNickname
        val priority = calculatePriority(networkNickname)

        if (priority != null) {
            Timber.d("Loading interstitial for \"$networkNickname\" (priority=$priority)")
            try {
                val interstitial = factory.createInterstitial(networkNickname)
                interstitial.load(activity, adsConsent.flagNonPersonalizedAds(),
                    listener, paidEventListener, traceSuffix = "parallel")
                info.setLoading(interstitial, priority)
            } catch (e: Exception) {
                Timber.e(e, "Error when loading interstitial for \"$networkNickname\"")
                listener.onLoadError()
            }
        }
    }

    /**
     * Callers pass only ready requests, which the interstitial!! relies on. A successful show
     * marks the session's first interstitial as done, zeroes the click count and posts onDisplayed
     * to the main thread; a failed show reloads the request without reporting onShowFailed.
     */
    private fun show(info: RequestInfo, origin: InterstitialOrigin) {
        if (!isRunning) return

        // Stop further actions if wrapper's been destroyed
        val currentActivity = activity ?: return

        if (info.interstitial!!.show(currentActivity)) {
            isSessionFirstInterstitial = false
            resetClickCount()
            Timber.d("Showing interstitial! (name=${info.networkNickname}, origin=$origin, " +
                    "priority=${info.priority})")
            Handler(Looper.getMainLooper()).post { interstitialEvents.onDisplayed() }
        } else {
            fetchNewInterstitial(destroyLoaded = true, info)
        }
    }

    private fun destroyAllRequests() {
        for (info in interstitials) {
            info.destroy()
        }
    }
    // #endregion
    // #endregion

    // #region Interstitial wrapper lifecycle
    @Synchronized
    override fun onCreate() {
        // Only marks ads as stopped; loading starts in onStart.
        isRunning = false
    }

    /**
     * Preloads only once the first-interstitial delay has passed; fetchAllInterstitials(false)
     * keeps fresh ads loaded before a stop.
     */
    @Synchronized
    override fun onStart(activity: Activity) {
        this.activity = activity
        isRunning = true

        checkTwoMinutesCap = false

        loadingInterstitialOrigin = InterstitialOrigin.None

        if (!canLoadInterstitials()) {
            Timber.d("Ignoring preload request. User hasn't reached condition " +
                    "\"time to first interstitial\"")
            return
        }

        interstitialEvents.onLoadStart()
        fetchAllInterstitials(false)
    }

    /**
     * Loads already in flight continue; their callbacks still update request state, but
     * loadInterstitial, show and automaticShow do nothing while stopped, and a pending show is
     * dropped.
     */
    @Synchronized
    override fun onStop() {
        // Stop any (not active) interstitial download
        retryRequestHandler.removeCallbacksAndMessages(null)

        // Avoid showing after resuming
        loadingInterstitialOrigin = InterstitialOrigin.None
        isRunning = false

        checkTwoMinutesCap = false
    }

    @Synchronized
    override fun onDestroy() {
        // Destroys every ad and resets attempt counts; activity stays set, so a later onStart
        // reloads everything.
        destroyAllRequests()
        retryRequestHandler.removeCallbacksAndMessages(null)
        loadingInterstitialOrigin = InterstitialOrigin.None
        isRunning = false
        // Restored so that the first show of the next session skips the click and time rules.
        isSessionFirstInterstitial = true
    }

    // #region Interstitial wrapper calls
    @Synchronized
    override fun canLoadInterstitials(): Boolean {
        val now = System.currentTimeMillis()
        return reachedActivationForFirstInterstitial(now)
    }

    /**
     * Not synchronized, unlike the other public calls; clearing the session-first flag makes the
     * next show meet the click or time rules.
     */
    override fun onAppOpenDisplayed() {
        if (appOpenAffectsInterstitials) {
            // User is shown the app open ad on launch. This method is necessary in these scenarios:
            // - If the app open has been shown, we don't need to test for the app's first Interstitial.
            
            Timber.d("Cancelling session first interstitial")
            isSessionFirstInterstitial = false
            adPreferences.resetInterstitialRules(clickCount = 1)
        }
    }
    
    @Synchronized
    override fun showInterstitial() {
        // Avoid calling if context has been destroyed
        if (activity == null) return

        // Avoid calling if ads have been stopped
        if (!isRunning) return

        val now = System.currentTimeMillis()

        val canShowBasedFirstInterstitialTime = reachedActivationForFirstInterstitial(now)
        if (!canShowBasedFirstInterstitialTime) {
            Timber.d("Can't show interstitial (first minutes condition)")
            return
        }

        // If any request is NOT_LOADED, every request is destroyed and reloaded, and this call
        // ends without counting the click or reporting onShowFailed.
        for (info in interstitials) {
            if (info.isNotLoaded()) {
                // If we notice interstitials haven't been loaded (disabled or fetch error), re-queue.
                fetchAllInterstitials(true)
                return
            }
        }

        // The click is counted only after the activation and load checks pass.
        val clickCount = incrementAndGetClickCount()
        val lastDismissedTimestamp = adPreferences.timestampForLastInterstitialDismissed

        checkTwoMinutesCap = false

        val timeToZappingReached = clickCount >=
                dynamicParameters.clicksNeededForZappingInterstitial

        val timeMillisBetweenImpressions =
            dynamicParameters.fixedTimeBetweenInterstitialsMillis

        //Check if the time since last dismiss is high enough
        val timeToImpressionReached = lastDismissedTimestamp != -1L &&
                (now - lastDismissedTimestamp >= timeMillisBetweenImpressions)

        printInterstitialRules(now)

        val interstitialRuleEvaluationFinalResult = when (dynamicParameters.clicksAndTimeCombination) {
            InterstitialsCombinationRule.OR -> timeToZappingReached || timeToImpressionReached
            InterstitialsCombinationRule.AND -> timeToZappingReached && timeToImpressionReached
        }

        // User has not reached neither zapping nor time rule for a new interstitial, and
        // it's not first session Interstitial
        if (!interstitialRuleEvaluationFinalResult && !isSessionFirstInterstitial) {
            return
        }

        // User has reached minimum time and clicks to start first interstitial or X (x > minimum)
        // interstitial impressions

        val launchZappingInterstitial = timeToZappingReached

        // Zapping whenever the click rule is met, even if the time rule is met too; otherwise
        // Timer, including a session-first show where neither rule is met.
        val origin = if (launchZappingInterstitial) {
            InterstitialOrigin.Zapping
        } else {
            InterstitialOrigin.Timer
        }

        val premium = getPremium()
        val readyInterstitialWithHighestPriority = getReadyInterstitialWithHighestPriority()

        // Premium mode shows the premium ad if it is ready, waits if it is loading, and otherwise
        // falls back to the best ready ad or reports failure.
        if (settingWaitForPremium) {
            if (premium.isReady()) {
                loadingInterstitialOrigin = InterstitialOrigin.None
                show(premium, origin)
            } else if (premium.isLoading()) {
                loadingInterstitialOrigin = origin
            } else if (readyInterstitialWithHighestPriority != null) {
                loadingInterstitialOrigin = InterstitialOrigin.None
                show(readyInterstitialWithHighestPriority, origin)
            } else {
                loadingInterstitialOrigin = InterstitialOrigin.None
                interstitialEvents.onShowFailed()
            }
        } else {
            // Otherwise the best ready ad is shown at once; the show waits only if nothing is
            // ready and some request is still loading.
            if (readyInterstitialWithHighestPriority != null) {
                loadingInterstitialOrigin = InterstitialOrigin.None
                show(readyInterstitialWithHighestPriority, origin)
            } else {
                if (isAnyRequestLoading()) {
                    loadingInterstitialOrigin = origin
                } else {
                    // No interstitials are loading (maybe all have been dismissed and it's time now)
                    loadingInterstitialOrigin = InterstitialOrigin.None
                    interstitialEvents.onShowFailed()
                }
            }
        }
    }
    // #endregion
    // #endregion

    companion object {
        /**
         * Caps retries in retryInterstitial and starts the 5-minute throttle in
         * fetchNewInterstitial.
         */
        const val MAX_LOAD_ATTEMPTS = 3
    }
}
