/*
 * Writes the user's personalization choice into Unity Ads metadata under "gdpr.consent" and
 * commits it. The CMP path takes the choice from Google additional consent for one fixed provider
 * ID. The legacy path uses the flag as given.
 */
package com.garlano.coreprovider.ads.networks.unityads

import android.content.Context

import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.unity3d.ads.metadata.MetaData

object UnityAdsInitializer {

    private const val GOOGLE_AC_PROVIDER_ID = "3234"

    fun changeGdprConsent(context: Context, additionalConsent: TcfGoogleAdditionalConsent) {
        val personalized = additionalConsent.hasUserConsented(GOOGLE_AC_PROVIDER_ID)
        // Each call builds a new MetaData, which must be committed for the value to be applied.
        val metaData = MetaData(context)
        metaData["gdpr.consent"] = personalized
        metaData.commit()
    }

    fun updateCmpConsent(context: Context, result: CmpConsentResult) = changeGdprConsent(context, result.additionalConsent)

    fun updateLegacyConsent(context: Context, allowPersonalized: Boolean) = changeLegacyConsent(context, allowPersonalized)

    fun changeLegacyConsent(context: Context, allowPersonalized: Boolean) {
        val metaData = MetaData(context)
        metaData["gdpr.consent"] = allowPersonalized
        metaData.commit()
    }
}
