/*
 * Drives the Tappx privacy manager. init turns off its automatic privacy disclaimer, and the
 * update methods grant or deny personal-info consent.
 */
package com.garlano.coreprovider.ads.networks.tappx

import android.app.Application

import com.garlano.coreprovider.consent.model.CmpConsentResult

import com.tappx.sdk.android.Tappx
import com.tappx.sdk.android.TappxPrivacyManager

object TappxInitializer {

    fun init(application: Application) {
        Tappx.getPrivacyManager(application).setAutoPrivacyDisclaimerEnabled(false)
    }

    fun updateGdprConsent(
            application: Application, insideGdpr: Boolean, fullConsent: Boolean, tcString: String
    ) {

        // Outside GDPR nothing changes, so whatever consent the manager held before stays in
        // place.
        if (insideGdpr) {

            val privacyManager: TappxPrivacyManager = Tappx.getPrivacyManager(application)

            // The TCF string is handed over only on full consent. On refusal it is not passed at
            // all.
            if (fullConsent) {
                privacyManager.grantPersonalInfoConsent()
                privacyManager.setGDPRConsent(tcString)
            }
            else {
                privacyManager.denyPersonalInfoConsent()
            }
        }
    }

    /**
     * A CMP answer only comes from inside the consent region.
     */
    fun updateCmpConsent(application: Application, result: CmpConsentResult) =
        updateGdprConsent(application, true, result.allowPersonalizedAds, result.tcString)

    /**
     * Unlike the GDPR path, this always acts and never sets a TCF string.
     */
    fun updateLegacyConsent(application: Application, allowPersonalized: Boolean) {

        val manager: TappxPrivacyManager = Tappx.getPrivacyManager(application)

        if (allowPersonalized) {
            manager.grantPersonalInfoConsent()
        }
        else {
            manager.denyPersonalInfoConsent()
        }
    }
}
