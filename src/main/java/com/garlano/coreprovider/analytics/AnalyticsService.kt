package com.garlano.coreprovider.analytics

import android.os.Bundle

/**
 * Contract for analytics backends; callers log events, set consent flags and user properties
 * without knowing the concrete implementation.
 */
interface AnalyticsService {

    /**
     * @param eventName The name of the event that should be logged
     * @param arguments Bundle of data about the app event
     */
    fun logEvent(eventName: String, arguments: Bundle? = null)

    /**
     * Set the given user's analytics consent
     *
     * @param analyticsStorageAccepted Allows Analytics collection and reporting of Google Analytics context parameters
     * @param adStorageAccepted Allows advertising identifier in order to share data with advertising and conversion partners
     * @param adUserDataAccepted Allows data uploaded to Google to be used for measurement and remarketing purposes.
     * @param adPersonalizationAccepted Allows personalized advertising, such as remarketing audiences and conversion metrics.
     */
    fun setUserAnalyticsConsent(analyticsStorageAccepted: Boolean,
                                adStorageAccepted: Boolean,
                                adUserDataAccepted: Boolean,
                                adPersonalizationAccepted: Boolean)

    /**
     * Sets a user property to a given value
     * @param userProperty Name of the user property to set
     * @param value Value of the property
     */
    fun setUserProperty(userProperty: String, value: String)

}
