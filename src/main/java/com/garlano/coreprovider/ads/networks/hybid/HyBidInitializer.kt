/*
 * Starts the HyBid SDK and forwards consent to it, but only after init has stored a non-blank app
 * token. Before that, or with a blank token, every consent call is ignored. init also turns off
 * location updates and mutes video audio.
 */
package com.garlano.coreprovider.ads.networks.hybid

import android.app.Application
import com.garlano.coreprovider.consent.model.CmpConsentResult
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.vpaid.enums.AudioState

object HyBidInitializer {

    private var appToken: String? = null

    private val isConfigured get () = !appToken.isNullOrBlank()

    fun updateLegacyConsent(allowPersonalized: Boolean) {
        if (isConfigured) {
            val userDataManager = HyBid.getUserDataManager()
            if (allowPersonalized) {
                userDataManager.grantConsent()
            } else {
                userDataManager.denyConsent()
            }
        }
    }

    fun updateGdprConsent(insideGdpr: Boolean, tcString: String) {
        // Acts only outside GDPR, by removing the stored IAB consent string. Inside GDPR tcString
        // is not used, so a CMP result, which always passes true, changes nothing here.
        if (isConfigured && !insideGdpr) {
            HyBid.getUserDataManager().removeIABGDPRConsentString()
        }
    }

    /**
     * A CMP answer only comes from inside the consent region.
     */
    fun updateCmpConsent(result: CmpConsentResult) = updateGdprConsent(true, result.tcString)

    fun init(application: Application, appToken: String) {
        // The token is stored before the check, so a blank token also switches off later consent
        // calls.
        this.appToken = appToken

        if (isConfigured) {
            HyBid.initialize(appToken, application)
            // Disable location updates
            HyBid.setLocationUpdatesEnabled(false)
            // Mute video audio by default
            HyBid.setVideoAudioStatus(AudioState.MUTED)
        }
    }
}
