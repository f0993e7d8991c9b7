/*
 * Forwards consent changes to the Vungle initializer: the legacy consent outside GDPR and the GDPR
 * consent from the CMP result. Each call is wrapped in runWithCrashlytics.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.vungle.VungleInitializer
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.model.CmpConsentResult

class VungleConsentListener : AdsConsentListener {

    override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) = runWithCrashlytics {
        VungleInitializer.updateLegacyConsent(allowPersonalizedAds)
    }

    override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
        // Only allowPersonalizedAds is taken from the result; triggeredByUser is not used.
        val allowPersonalizedAds = result.allowPersonalizedAds
        runWithCrashlytics {
            VungleInitializer.updateGdprConsent(allowPersonalizedAds)
        }
    }
}
