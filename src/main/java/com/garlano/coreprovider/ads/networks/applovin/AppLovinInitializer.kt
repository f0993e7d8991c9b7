/*
 * Passes consent to the AppLovin SDK and adds mute-audio extras to AdMob ad requests. Legacy
 * consent sets the user-consent flag directly, while a CMP result sets it from whether Google
 * additional consent includes the provider in GOOGLE_AC_PROVIDER_ID. init does nothing.
 */
package com.garlano.coreprovider.ads.networks.applovin

import android.content.Context
import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.applovin.mediation.AppLovinExtras
import com.applovin.mediation.ApplovinAdapter
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.ads.mediation.applovin.AppLovinMediationAdapter
import com.google.android.gms.ads.AdRequest

object AppLovinInitializer {

    private const val SDK_KEY = "YOUR_APPLOVIN_SDK_KEY"

    private const val GOOGLE_AC_PROVIDER_ID = "1301"

    fun updateLegacyConsent(context: Context, allowPersonalized: Boolean) {
        AppLovinPrivacySettings.setHasUserConsent(allowPersonalized, context);
    }

    fun changeConsent(context: Context, additionalConsent: TcfGoogleAdditionalConsent) {
        AppLovinPrivacySettings.setHasUserConsent(additionalConsent.hasUserConsented(GOOGLE_AC_PROVIDER_ID), context)
    }

    fun updateCmpConsent(context: Context, result: CmpConsentResult) = changeConsent(context, result.additionalConsent)

    fun init(context: Context) {
    }


    /**
     * Mute AppLovin ads audio.
     */
    @JvmStatic
    fun muteAudio(adRequest: AdRequest.Builder) {
        // One muted extras bundle is registered under both adapter classes, so the mute setting is
        // attached whichever of the two adapters serves the request.
        val extras = AppLovinExtras.Builder()
            .setMuteAudio(true)
            .build()

        adRequest.addNetworkExtrasBundle(
            ApplovinAdapter::class.java,
            extras
        )

        adRequest.addNetworkExtrasBundle(
            AppLovinMediationAdapter::class.java,
            extras
        )
    }
}
