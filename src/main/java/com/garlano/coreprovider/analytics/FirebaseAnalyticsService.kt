/*
 * Sends analytics events, user properties and consent settings to Firebase Analytics through one
 * instance obtained from the application context when the service is built. Each new instance also
 * tags the user with a DEVICE_PLATFORM property of "google" before any other call.
 */
package com.garlano.coreprovider.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType

class FirebaseAnalyticsService(val applicationContext: Context): AnalyticsService {

    private val firebase = FirebaseAnalytics.getInstance(applicationContext)

    init {
        setUserProperty("DEVICE_PLATFORM", "google")
    }

    /**
     * Maps true to GRANTED and false to DENIED, so every consent flag is sent as an explicit
     * status.
     */
    private fun Boolean.toConsentStatus() = if (this) {
        ConsentStatus.GRANTED
    } else {
        ConsentStatus.DENIED
    }

    override fun logEvent(eventName: String, arguments: Bundle?) {
        firebase.logEvent(eventName, arguments)
    }

    override fun setUserAnalyticsConsent(analyticsStorageAccepted: Boolean,
                                         adStorageAccepted: Boolean,
                                         adUserDataAccepted: Boolean,
                                         adPersonalizationAccepted: Boolean) {
        // All four consent types are sent together in one map; for example (true, false, false,
        // false) grants analytics storage and denies the three ad types.
        firebase.setConsent(buildMap {
            put(ConsentType.AD_STORAGE, adStorageAccepted.toConsentStatus() ?: return)
            put(ConsentType.ANALYTICS_STORAGE, analyticsStorageAccepted.toConsentStatus() ?: return)
            put(ConsentType.AD_USER_DATA, adUserDataAccepted.toConsentStatus() ?: return)
            put(ConsentType.AD_PERSONALIZATION, adPersonalizationAccepted.toConsentStatus() ?: return)
        })
    }

    override fun setUserProperty(userProperty: String, value: String) {
        firebase.setUserProperty(userProperty, value)
    }

}
