/*
 * Forwards consent to InneractiveAdManager, mutes video on init and releases the SDK on destroy.
 * Legacy consent sets the GDPR consent flag directly, while a CMP result always takes the GDPR
 * branch with its TC string.
 */
package com.garlano.coreprovider.ads.networks.dtexchange

import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.fyber.inneractive.sdk.external.InneractiveAdManager

object DtExchangeInitializer {

    fun updateLegacyConsent(allowPersonalized: Boolean) {
        InneractiveAdManager.setGdprConsent(allowPersonalized)
    }

    fun updateGdprConsent(enforceGdpr: Boolean, tcString: String) {
        // When GDPR applies, consent is set to true and the TC string is passed as well; otherwise
        // the stored GDPR consent data is cleared.
        if (enforceGdpr) {
            InneractiveAdManager.setGdprConsent(true)
            InneractiveAdManager.setGdprConsentString(tcString)
        } else {
            InneractiveAdManager.clearGdprConsentData()
        }
    }

    /**
     * A CMP answer only comes from inside the consent region, so GDPR is enforced.
     */
    fun updateCmpConsent(result: CmpConsentResult) = updateGdprConsent(true, result.tcString)

    fun init() {
        InneractiveAdManager.setMuteVideo(true)
    }

    fun destroy() {
        InneractiveAdManager.destroy()
    }
}
