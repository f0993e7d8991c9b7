/*
 * Tracks one network's interstitial request: its ad object, RequestState, attempt count, priority
 * and timestamps. All fields change only through destroy and the set methods, which the wrapper
 * calls as loads start, succeed or fail.
 */
package com.garlano.coreprovider.ads.interstitials

internal class RequestInfo(val networkNickname: String) {
    var interstitial: InterstitialBase? = null
        private set
    var successTimestamp: Long? = null
        private set
    var priority = 0
        private set
    var state = RequestState.NOT_LOADED
        private set
    var loadAttempts = 0
        private set
    var loadingTimestamp = 0L
        private set

    /**
     * Returns the request to NOT_LOADED and zeroes its attempt count; loadingTimestamp is kept.
     */
    fun destroy() {
        interstitial?.destroy()
        interstitial = null

        loadAttempts = 0
        state = RequestState.NOT_LOADED
        priority = 0
        successTimestamp = null
    }

    fun isLoading(): Boolean {
        return interstitial != null && state == RequestState.LOADING
    }

    fun isNotLoaded(): Boolean {
        return state == RequestState.NOT_LOADED
    }

    fun isReady(): Boolean {
        return interstitial != null && state == RequestState.LOADED
    }

    /**
     * Keeps the ad and loadAttempts, so the retry delays and the throttle still see the count.
     */
    fun setError() {
        state = RequestState.LOAD_ERROR
        successTimestamp = null
    }

    /**
     * Each call counts one attempt; only setSuccess and destroy zero the count.
     */
    fun setLoading(interstitial: InterstitialBase, priority: Int) {
        state = RequestState.LOADING
        loadAttempts++
        this.priority = priority
        this.interstitial = interstitial
        loadingTimestamp = System.currentTimeMillis()
        successTimestamp = null
    }

    fun setSuccess(timestamp: Long) {
        state = RequestState.LOADED
        successTimestamp = timestamp
        loadAttempts = 0
    }

    /**
     * Token identifying this request's callbacks in the retry handler.
     */
    val handlerToken: Any
        get() = this

    override fun toString(): String {
        return "RequestInfo(interstitial=$interstitial, " +
                "priority=$priority, state=$state, loadAttempts=$loadAttempts, " +
                "loading=$loadingTimestamp, success=$successTimestamp)"
    }
}
