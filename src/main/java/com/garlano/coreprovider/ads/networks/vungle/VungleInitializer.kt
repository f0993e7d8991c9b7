/*
 * Passes a personalized-ads flag to VunglePrivacySettings.setGDPRStatus along with a fixed version
 * string. The CMP and legacy updates do the same as updateGdprConsent, and init does no work.
 */
package com.garlano.coreprovider.ads.networks.vungle

import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.vungle.ads.VunglePrivacySettings

object VungleInitializer {

    fun init() {
        // does nothing
    }

    fun updateGdprConsent(allowPersonalizedAds: Boolean) {
        VunglePrivacySettings.setGDPRStatus(allowPersonalizedAds, "1.0.0")
    }

    fun updateCmpConsent(result: CmpConsentResult) = updateGdprConsent(result.allowPersonalizedAds)

    fun updateLegacyConsent(allowPersonalized: Boolean) {
        VunglePrivacySettings.setGDPRStatus(allowPersonalized, "1.0.0")
    }

}
