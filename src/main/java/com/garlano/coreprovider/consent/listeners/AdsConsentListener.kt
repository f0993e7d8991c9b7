package com.garlano.coreprovider.consent.listeners

import com.garlano.coreprovider.consent.model.CmpConsentResult

/**
 * Receives consent outcomes from both the CMP flow and the path for users outside GDPR.
 */
interface AdsConsentListener {
    /**
     * @param triggeredByUser indicates if the consent update was triggered by the user
     * @param result result of the CMP request
     */
    fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult)


    /**
     * CMP popup probably displayed.
     */
    fun onCmpPopupDisplayed(triggeredByUser: Boolean) {}

    /**
     * User is outside gdpr region.
     *
     * @param allowPersonalizedAds true for consent to be granted. False to block personalized ads
     */
    fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean)
}
