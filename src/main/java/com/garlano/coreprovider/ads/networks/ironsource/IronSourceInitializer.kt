/*
 * Forwards activity pause and resume calls to IronSource and passes consent to it, but only after
 * init has stored a non-blank app key. The lifecycle calls skip ControllerActivity. Consent comes
 * either from Google additional consent for one fixed provider ID or from a plain personalization
 * flag.
 */
package com.garlano.coreprovider.ads.networks.ironsource

import android.app.Activity

import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.sdk.controller.ControllerActivity

object IronSourceInitializer {

    private const val GOOGLE_AC_PROVIDER_ID = "2878"
    /**
     * Only init sets this, and every other method reads it through isConfigured. init must
     * therefore run first, or the lateinit read throws.
     */
    private lateinit var appKey: String

    @JvmStatic
    fun init(appKey: String) {
        IronSourceInitializer.appKey = appKey
    }

    private fun isActivityFromIronSource(activity: Activity): Boolean {
        // IronSource opens this Activity when showing an AD
        return activity is ControllerActivity
    }

    private fun isConfigured() = !appKey.isBlank()

    @JvmStatic
    fun onPause(activity: Activity) {
        if (isConfigured() && !isActivityFromIronSource(activity)) {
            IronSource.onPause(activity)
        }
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        if (isConfigured() && !isActivityFromIronSource(activity)) {
            IronSource.onResume(activity)
        }
    }

    @JvmStatic
    fun updateGdprConsent(additionalConsent: TcfGoogleAdditionalConsent) {
        // The boolean passed is whether the user consented to the provider ID in
        // GOOGLE_AC_PROVIDER_ID.
        if (isConfigured()) {
            IronSource.setConsent(
                    additionalConsent.hasUserConsented(GOOGLE_AC_PROVIDER_ID)
            )
        }
    }

    fun updateCmpConsent(result: CmpConsentResult) = updateGdprConsent(result.additionalConsent)

    fun updateLegacyConsent(allowPersonalized: Boolean) {
        if (isConfigured()) {
            IronSource.setConsent(allowPersonalized)
        }
    }
}
