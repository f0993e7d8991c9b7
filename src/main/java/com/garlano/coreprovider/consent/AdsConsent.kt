package com.garlano.coreprovider.consent

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.ads.notgdpr.NotGdprConsentActivity
import com.garlano.coreprovider.consent.iab.IABTCFUtils
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.listeners.PreloadConsentListener
import com.garlano.coreprovider.consent.tcfextensions.TcfExtensions
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.garlano.coreprovider.preferences.LegacyAdPreferencesUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Collections

@SuppressLint("StaticFieldLeak")
abstract class AdsConsent constructor(
    val application: Application
) {

    private val legacyAdPreferences by lazy {
        LegacyAdPreferencesUseCase(application)
    }

    private val preloadLock = Any()
    @Volatile var preloadState = PreloadState.NONE
        private set
    private val preloadListeners = arrayListOf<PreloadConsentListener>()
    /**
     * Synchronized so add and remove can be called from any thread; reads go through
     * getConsentListeners, which iterates a snapshot.
     */
    private var consentListeners: MutableList<AdsConsentListener> = Collections.synchronizedList(mutableListOf())

    init {
        // Each new instance replaces the shared one; the last constructed subclass wins.
        Companion.instance = this
    }

    fun addConsentListener(listener: AdsConsentListener) {
        consentListeners.add(listener)
    }

    /**
     * Returns true when we know the device is not inside consent region or that we know
     * we can show ads for GDPR subjected regions.
     */
    fun canRequestAds(): Boolean {
        return hasUserRepliedToConsentOrNotRequired()
    }

    fun changeConsentForNotGdprUsers(userConsent: Boolean){
        legacyAdPreferences.setLegacyConsentedPersonalizedAds(userConsent)

        // Listeners run on the main thread after the preference is written, so they read the new
        // value.
        Handler(Looper.getMainLooper()).post {
            getConsentListeners().forEach { adEventsListener ->
                adEventsListener.onConsentChangedOutsideGdpr(userConsent)
            }
        }
    }

    /**
     * Returns if we should flag the ads as Non personalized ads.
     * - For non GDPR users this is flagged based on the the non-gdpr-flow in-app dialog.
     * - For GDPR users (or while the location is unknown) this returns null.
     */
    fun flagNonPersonalizedAds(): Boolean? {
        // Null means personalization is not decided here: either the region is not yet known or
        // the TCF consent applies.
        if (!isUserLocationKnown()) return null
        if (isUserInsideConsentRegion) return null
        return !legacyAdPreferences.legacyHasConsentedPersonalizedAds()
    }

    /**
     * Returns whether the GDPR user has consented to TCF specific consents. This should return <code>False</code> after
     * clicking on "Manage Choices", turning off all vendors and pressing "Confirm". To avoid this, it
     * is strongly advised to use this function only for specific cases:<br></br>
     * - <code>flagNonPersonalizedAds()</code><br></br>
     *
     * Rather for purpose specific consent, please refer to the `com.garlano.coreprovider.consent.iab` utilities that provide more granular controls.
     */
    fun gdprUserConsentedToTcfPersonalizedAds(): Boolean? {
        return IABTCFUtils.canShowPersonalizedAds(application)
    }

    fun getCmpAdditionalConsent(): TcfGoogleAdditionalConsent? {
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
        val additionalConsentString = preferences.getString("IABTCF_AddtlConsent", null)
            ?: return null

        return TcfExtensions.decodeGoogleAdditionalConsent(additionalConsentString)
    }

    /**
     * Obtains the raw consent string from the SharedPreferences, or an empty string if none is stored.
     */
    fun getCmpConsentString(): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        // An empty string stands for no stored TC string, so callers cannot tell it apart from an
        // empty stored value.
        return preferences.getString("IABTCF_TCString", null) ?: ""
    }

    /**
     * Returns the list of registered listeners for handling consent events.
     * This is a copy of the original list and it's used to prevent concurrent access exceptions.
     */
    fun getConsentListeners(): List<AdsConsentListener> {
        return consentListeners.toList()
    }

    fun getTimestampFromLastConsent(): Long {
        return PreferenceManager.getDefaultSharedPreferences(application)
            .getLong(KEY_CMP_LAST_ANSWER_TIMESTAMP, 0L)
            .coerceAtLeast(0L)
    }

    fun hasUserConsentedToDataTracking(): Boolean {
        return legacyAdPreferences.legacyHasConsentedPersonalizedAds()
    }

    /**
     * Returns true once the CMP (external or internal) has been displayed and replied to by the user.
     * The method will also return true for regions that don't need consent. */
    abstract fun hasUserRepliedToConsentOrNotRequired(): Boolean

    /**
     * Returns true if the user location is known, or false if it's not known or still loading
     */
    abstract fun isUserLocationKnown(): Boolean

    /**
     * Returns whether the user is inside consent region or not when it's possible to know it.
     */
    abstract val isUserInsideConsentRegion: Boolean

    @MainThread
    abstract fun loadAndShowConsentPopup(activity: Activity, triggeredByUser: Boolean)

    abstract fun needsUserConsent(): Boolean

    fun notifyConsentPopupDisplayed(triggeredByUser: Boolean){
        getConsentListeners().forEach {
            it.onCmpPopupDisplayed(triggeredByUser)
        }
    }

    /**
     * This method should only be implemented by the internal CMP and should not be
     * triggered from SDKs managing external CMPs
     */
    abstract fun notifyObtainedConsent(triggeredByUser: Boolean)

    /**
     * Marks the preload as finished (or failed) and notifies and clears the pending preload listeners.
     */
    fun notifyPreloadFinished(preloadSuccess: Boolean, mustShowForm: Boolean) {
        // Read before taking the lock so the subclass query never runs while preloadLock is held.
        val insideConsentRegion = isUserInsideConsentRegion

        // State change, notification and clearing happen under one lock, so a listener added by
        // observePreload is either notified here or sees the final state, never both or neither.
        synchronized(preloadLock) {
            preloadState = if (preloadSuccess) PreloadState.FINISHED else PreloadState.ERROR
            // Listeners run synchronously on the calling thread while the lock is held; unlike
            // notifyPreloadStarted, an exception here escapes and leaves the remaining listeners
            // and clear() skipped.
            preloadListeners.forEach { it.onRequestFinished(preloadSuccess, insideConsentRegion, mustShowForm) }
            // Listeners are one-shot: after a finish they are dropped, and later observers are
            // answered from preloadState instead.
            preloadListeners.clear()
        }
    }

    fun notifyPreloadStarted() {
        synchronized(preloadLock) {
            // Repeated start calls while already preloading do not notify listeners a second time.
            if (preloadState != PreloadState.PRELOADING) {
                preloadState = PreloadState.PRELOADING
                // Listeners stay registered after onRequestStarted so they can still receive
                // onRequestFinished.
                preloadListeners.forEach {
                    try {
                        it.onRequestStarted()
                    } catch (t: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }
                }
            }
        }
    }

    fun observePreload(listener: PreloadConsentListener) {
        val runOnMainThread = { task: Runnable ->
            Handler(Looper.getMainLooper()).post(task)
        }

        synchronized(preloadLock) {
            when (preloadState) {
                // Before any preload starts, the listener only waits; it gets both callbacks once
                // notifyPreloadStarted and notifyPreloadFinished run.
                PreloadState.NONE -> preloadListeners.add(listener)

                PreloadState.PRELOADING -> {
                    // Registered so the later finish reaches it, and onRequestStarted is replayed
                    // because the start notification already went out.
                    preloadListeners.add(listener)
                    runOnMainThread {
                        try {
                            listener.onRequestStarted()
                        } catch (t: Throwable) {
                            FirebaseCrashlytics.getInstance().recordException(t)
                        }
                    }
                }

                // Not stored in preloadListeners, since no further finish notification is expected
                // for this listener.
                PreloadState.FINISHED -> {
                    // Already preloaded, complete the listeners
                    runOnMainThread {
                        try {
                            listener.onRequestStarted()
                        } catch (t: Throwable) {
                            FirebaseCrashlytics.getInstance().recordException(t)
                        }
                    }

                    // Region and form need are read now, on the calling thread, and handed to the
                    // posted callback as fixed values.
                    val insideConsentRegion = isUserInsideConsentRegion
                    val mustShowForm = needsUserConsent()
                    // Posted after the started task on the same main looper, so onRequestStarted
                    // always runs before onRequestFinished.
                    runOnMainThread { listener.onRequestFinished(true, insideConsentRegion, mustShowForm) }
                }

                PreloadState.ERROR -> {
                    // Already preloaded with error, report the failure to the listener
                    runOnMainThread { listener.onRequestStarted() }

                    val insideConsentRegion = isUserInsideConsentRegion
                    // After a failed preload the form is never reported as required.
                    runOnMainThread { listener.onRequestFinished(false, insideConsentRegion, false) }
                }
            }
        }
    }

    /**
     * This should be called when it is possible to show the user form for consent pop up.
     * It can be the first time this is called in the application
     * or the OEM is manually querying consent information at some later time.
     *
     *
     * This method is asynchronous and it's results are available looking at the preload status
     */
    abstract fun preloadConsentInfo(activity: Activity): Unit

    fun removeConsentListener(listener: AdsConsentListener) {
        consentListeners.remove(listener)
    }

    fun showNotGdprConsentScreen(activity: Activity) {
        activity.startActivity(NotGdprConsentActivity.intent(activity))
    }

    enum class PreloadState {
        NONE,
        PRELOADING,
        FINISHED,
        ERROR
    }

    companion object {
        // TODO avoid this!!
        @SuppressLint("StaticFieldLeak")
        internal var instance: AdsConsent? = null
    }
}
