/*
 * Carries a CMP outcome: the chosen AdsMode, the TC string and the additional consent. Only
 * PERSONALIZED allows personalized ads.
 */
package com.garlano.coreprovider.consent.model

import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent

class CmpConsentResult(val adsMode: AdsMode, val tcString: String, val additionalConsent: TcfGoogleAdditionalConsent) {
    val allowPersonalizedAds: Boolean
        get() = when (adsMode) {
            AdsMode.PERSONALIZED -> true
            AdsMode.NON_PERSONALIZED, AdsMode.LIMITED_ADS, AdsMode.NONE -> false
        }
}
