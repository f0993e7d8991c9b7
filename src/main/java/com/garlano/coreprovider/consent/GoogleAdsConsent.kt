/*
 * Connects the app's consent layer to the User Messaging Platform SDK and turns its consent status
 * into the yes/no answers that AdsConsent asks for. preloadConsentInfo requests a status update
 * once, reports the outcome through notifyPreloadFinished, and schedules another attempt after
 * failures with error codes 2 or 4. loadAndShowConsentPopup loads and shows the consent form. When
 * the form is dismissed with status OBTAINED, notifyObtainedConsent saves a timestamp and a
 * limited-ads flag to the default shared preferences, then passes a CmpConsentResult to every
 * registered consent listener.
 */
package com.garlano.coreprovider.consent

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.consent.iab.IABTCFUtils
import com.garlano.coreprovider.consent.model.AdsMode
import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsentNoop
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.perf.metrics.Trace
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class GoogleAdsConsent(application: Application) : AdsConsent(application) {
    /**
     * Created on first access from the application context, so every method here reads the same
     * SDK instance.
     */
    private val information: ConsentInformation by lazy {
        UserMessagingPlatform.getConsentInformation(application)
    }

    /**
     * UNKNOWN and REQUIRED count as needing consent; any other status, including values not
     * listed, gives false.
     */
    override fun needsUserConsent() =
        when (this.information.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> true
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> false
            ConsentInformation.ConsentStatus.REQUIRED -> true
            ConsentInformation.ConsentStatus.OBTAINED -> false
            else -> false
        }

    /**
     * ResetConsent(情報の初期化)
     */
    private fun resetConsent() {
        this.information.reset()
    }

    /**
     * Used only in log lines; a status outside the four known ones prints as "UKNOWN_" followed by
     * its raw value.
     */
    private fun consentStatusString(consentInformation: ConsentInformation) =
        when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> "UNKNOWN"
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> "NOT_REQUIRED"
            ConsentInformation.ConsentStatus.REQUIRED -> "REQUIRED"
            ConsentInformation.ConsentStatus.OBTAINED -> "OBTAINED"
            else -> "UKNOWN_${consentInformation.consentStatus}"
        }

    // No debug geography is configured
    private fun testConsentGeography(insideEEA: Boolean?): ConsentDebugSettings? {
        // The null result goes straight to the request builder in preloadConsentInfo, whatever
        // insideEEA is.
        return null
    }

    /**
     * The location counts as known for every listed status except UNKNOWN.
     */
    override fun isUserLocationKnown() = when (this.information.consentStatus) {
        ConsentInformation.ConsentStatus.UNKNOWN -> false
        ConsentInformation.ConsentStatus.NOT_REQUIRED -> true
        ConsentInformation.ConsentStatus.REQUIRED -> true
        ConsentInformation.ConsentStatus.OBTAINED -> true
        else -> false
    }

    /**
     * Only NOT_REQUIRED counts as outside the region, so UNKNOWN and unlisted values are treated
     * as inside; notifyObtainedConsent stops early on this check.
     */
    override val isUserInsideConsentRegion get() = when (this.information.consentStatus) {
        ConsentInformation.ConsentStatus.UNKNOWN -> true
        ConsentInformation.ConsentStatus.NOT_REQUIRED -> false
        ConsentInformation.ConsentStatus.REQUIRED -> true
        ConsentInformation.ConsentStatus.OBTAINED -> true
        else -> true
    }

    /**
     * True only for NOT_REQUIRED and OBTAINED.
     */
    override fun hasUserRepliedToConsentOrNotRequired() = when (this.information.consentStatus) {
        ConsentInformation.ConsentStatus.UNKNOWN -> false
        ConsentInformation.ConsentStatus.NOT_REQUIRED -> true
        ConsentInformation.ConsentStatus.REQUIRED -> false
        ConsentInformation.ConsentStatus.OBTAINED -> true
        else -> false
    }

    override fun preloadConsentInfo(activity: Activity) {
        val state = this.preloadState
        // The delayed retry below calls this method again, so it does work only if
        // notifyPreloadFinished(false, ...) leaves the state at something other than PRELOADING or
        // FINISHED.
        if (state == PreloadState.PRELOADING || state == PreloadState.FINISHED) {
            Timber.d("Preload consent was already called before")
            return
        }

        // Both traces start before the request, but success stops only one of them, chosen by the
        // status that comes back; a failure stops neither.
        val traceGDPR = Trace.create("CONSENT_INIT_FORM_GOOGLE_GDPR")
        val traceNotGDPR = Trace.create("CONSENT_INIT_FORM_GOOGLE_NOT_GDPR")

        val debugSettings = testConsentGeography(null)

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .setConsentDebugSettings(debugSettings)
            .build()

        val onSuccess = ConsentInformation.OnConsentInfoUpdateSuccessListener {
            // Only REQUIRED makes the form mandatory, so a status that is still UNKNOWN after the
            // update gives mustShowForm=false.
            val isConsentRequired = information.consentStatus.equals(ConsentInformation.ConsentStatus.REQUIRED)
            Timber.d("Updated ConsentInfo (${consentStatusString(information)}, isFormAvailable=${information.isConsentFormAvailable})")
            try {
                if (isConsentRequired) traceGDPR.stop() else traceNotGDPR.stop()
            } catch (ignore: Throwable) {
                // Can throw, but we don't really care
            }
            notifyPreloadFinished(preloadSuccess = true, mustShowForm = isConsentRequired)
        }

        val onError = ConsentInformation.OnConsentInfoUpdateFailureListener { error ->
            Timber.e("Failed to update ConsentInfo: code=${error.errorCode}  message=${error.message}")
            notifyPreloadFinished(false, false /* Assume not required */)

            // Retry after a delay for these error codes
            when (error.errorCode) {
                2, 4 -> {
                    // The coroutine keeps the activity for the 5000 ms delay and then re-enters
                    // preloadConsentInfo with it.
                    GlobalScope.launch {
                        delay(5000)
                        preloadConsentInfo(activity)
                    }
                }
            }
        }

        Timber.d("Calling consent info update...")
        traceGDPR.start()
        traceNotGDPR.start()

        // The request runs asynchronously; its result arrives later through onSuccess or onError.
        this.information.requestConsentInfoUpdate(activity, params, onSuccess, onError)

        this.notifyPreloadStarted()
    }

    /**
     * The editor is not committed here; the caller calls apply after making its other edits.
     */
    private fun changeAdMobLimitedAds(editor: SharedPreferences.Editor, enableLimitedAds: Boolean) {
        if (enableLimitedAds) {
            // Limited Ads処理（NPA）
            editor.putInt("gad_has_consent_for_cookies", 0)
        } else {
            // 通常広告（PA）
            editor.remove("gad_has_consent_for_cookies")
        }
    }

    override fun loadAndShowConsentPopup(activity: Activity, triggeredByUser: Boolean) {
        // The form is loaded if it is available or if the status is anything other than
        // NOT_REQUIRED, so status REQUIRED with isConsentFormAvailable=false still tries to load.
        // A load failure is only logged.
        if (information.isConsentFormAvailable || information.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            val traceForm = Trace.create("CONSENT_SHOW_FORM_GOOGLE")
            traceForm.start()
            Timber.d("Loading consent form...")
            val loadSuccessListener = buildLoadFormSuccessListener(activity, triggeredByUser, traceForm)
            UserMessagingPlatform.loadConsentForm(activity, loadSuccessListener) { loadError ->
                Timber.e("Form load failed (${loadError.errorCode}) => \"${loadError.message}\"")
            }
        } else {
            Timber.d("Can't show consent form (either not available, or NOT_REQUIRED)")
        }
    }

    private fun buildLoadFormSuccessListener(
        activity: Activity,
        triggeredByUser: Boolean,
        traceForm: Trace,
    ): UserMessagingPlatform.OnConsentFormLoadSuccessListener {
        // The popup-displayed notification is sent right after show() is called, while the consent
        // result is handled later in the dismiss callback.
        return UserMessagingPlatform.OnConsentFormLoadSuccessListener { consentForm ->
            Timber.d("ConsentForm is ready")

            try {
                traceForm.stop()
            } catch (ignore: Throwable) {
                // Can fail, should not crash though
            }

            // Show the form
            consentForm.show(activity) { formError ->
                Timber.d("Form dismissed (status=${consentStatusString(information)}). Has error? $formError")
                formError?.let { Timber.d("Dismiss error ${it.errorCode}: \"${it.message}\"") }

                // Nothing is reported when the form closes with an error or with any status other
                // than OBTAINED.
                if (information.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                    this.notifyObtainedConsent(triggeredByUser)
                }
            }

            // Call listeners
            this.notifyConsentPopupDisplayed(triggeredByUser)
        }
    }

    /**
     * Status NOT_REQUIRED ends here with nothing stored and no listener called.
     */
    override fun notifyObtainedConsent(triggeredByUser: Boolean) {
        if (!isUserInsideConsentRegion) {
            return
        }

        val consentString = getCmpConsentString()
        // A null additional consent is replaced by the Noop object, so listeners always receive a
        // non-null value.
        val additionalConsent = getCmpAdditionalConsent() ?: TcfGoogleAdditionalConsentNoop
        val adsMode = IABTCFUtils.getAdsMode(application)
        val consentParams = CmpConsentResult(adsMode, consentString, additionalConsent)

        // For example, adsMode LIMITED_ADS stores 0 under gad_has_consent_for_cookies, and any
        // other mode removes that key.
        val enableLimitedAds = adsMode == AdsMode.LIMITED_ADS
        val timestamp = System.currentTimeMillis()
        val editor = PreferenceManager.getDefaultSharedPreferences(application).edit()
        editor.putLong("CMP_CONSENT_LAST_ANSWER_TIMESTAMP", timestamp)
        changeAdMobLimitedAds(editor, enableLimitedAds)
        // apply() writes asynchronously, so listeners called next may run before the values reach
        // disk.
        editor.apply()
        this.getConsentListeners().forEach {
            // notify CMP consent change
            it.onCmpConsentChanged(triggeredByUser, consentParams)
        }
    }
}
