/*
 * Passes a personalized-ads choice to the MBridge SDK for the given Application, as consent status
 * 1 when allowed and 0 when refused. updateConsent and updateLegacyConsent have the same effect as
 * updateGdprConsent, and init does no work.
 */
package com.garlano.coreprovider.ads.networks.mintegral

import android.app.Application

import com.mbridge.msdk.out.MBridgeSDKFactory

object MintegralInitializer {

    fun init() {
        // Does nothing
    }

    fun updateGdprConsent(application: Application, allowPersonalizedAds: Boolean) {
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(
                application,
                if (allowPersonalizedAds) 1 else 0
        )
    }

    fun updateConsent(application: Application, allowPersonalizedAds: Boolean) =
        updateGdprConsent(application, allowPersonalizedAds)

    fun updateLegacyConsent(application: Application, allowPersonalized: Boolean) {
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(
                application,
                if (allowPersonalized) 1 else 0
        )
    }
}
