/*
 * Registers the app store address with the OpenWrap SDK through a POBApplicationInfo.
 */
package com.garlano.coreprovider.ads.networks.pubmatic

import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo

import java.net.URL

object PubmaticInitializer {

    /**
     * The string must be a well-formed URL, because the URL constructor throws
     * MalformedURLException otherwise.
     */
    fun init(appStoreURL: String) {
        val adInfo = POBApplicationInfo()
        adInfo.setStoreURL(URL(appStoreURL))
        OpenWrapSDK.setApplicationInfo(adInfo)
    }

    fun updateGdprConsent(enforceGdpr: Boolean, tcString: String) {}

    fun updateLegacyConsent(allowPersonalized: Boolean) {}

    fun updateCmpConsent(result: CmpConsentResult) = updateGdprConsent(true, result.tcString)
}
