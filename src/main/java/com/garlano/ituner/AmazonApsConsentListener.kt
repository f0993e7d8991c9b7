/*
 * Routes Amazon APS consent events through runWithCrashlytics, covering both CMP results and
 * consent set outside GDPR.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.amazon.AmazonAdsInitializer
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.model.CmpConsentResult

class AmazonApsConsentListener : AdsConsentListener {
    override fun onCmpPopupDisplayed(triggeredByUser: Boolean) {
        super.onCmpPopupDisplayed(triggeredByUser)
    }

    override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
        // A prebuilt action object is passed instead of a lambda, and the CmpConsentResult itself
        // is not read here.
        runWithCrashlytics(AmazonCmpConsentChangedAction)
    }

    override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
        // Outside GDPR, only the personalized-ads flag reaches AmazonAdsInitializer's legacy
        // consent update.
        runWithCrashlytics { AmazonAdsInitializer.updateLegacyConsent(allowPersonalizedAds) }
    }
}
