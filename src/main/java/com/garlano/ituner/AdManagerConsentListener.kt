/*
 * Forwards CMP consent changes to the ad layer by notifying AdManager first and then passing the
 * result's TC string to DefaultAdsSdkInitializer; the popup and non-GDPR callbacks do nothing.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.DefaultAdsSdkInitializer
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.garlano.ituner.ad.AdManager

class AdManagerConsentListener : AdsConsentListener {

    /**
     * triggeredByUser is not checked, so user-made and automatic consent changes are handled the
     * same way.
     */
    override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
        AdManager.onCmpConsentChanged()
        DefaultAdsSdkInitializer.changeConsent(result.tcString)
    }

    override fun onCmpPopupDisplayed(triggeredByUser: Boolean) {}

    override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {}
}
