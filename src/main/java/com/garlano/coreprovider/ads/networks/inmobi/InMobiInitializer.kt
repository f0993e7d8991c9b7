/*
 * Turns consent choices into a JSONObject of InMobi GDPR keys and passes it to
 * InMobiSdk.updateGDPRConsent. init, updateCmpConsent and updateGdprConsent all lead to
 * updateSdkConsent. updateLegacyConsent builds its own object from a personalization flag and
 * stores the applies flag under the literal key "gdpr" instead of the SDK constant.
 */
package com.garlano.coreprovider.ads.networks.inmobi

import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.InMobiSdk.IM_GDPR_CONSENT_AVAILABLE
import com.inmobi.sdk.InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES
import com.inmobi.sdk.InMobiSdk.IM_GDPR_CONSENT_IAB

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

object InMobiInitializer {

    private fun updateSdkConsent(enforceGdpr: Boolean, tcString: String) {

        val consentObject = JSONObject()

        // The applies flag is sent as the string "1" or "0", not as a boolean.
        val gdpr = if (enforceGdpr) "1" else "0"
        consentObject.put(IM_GDPR_CONSENT_GDPR_APPLIES, gdpr)

        // Outside enforcement only the applies flag is sent, so the TCF string is ignored whatever
        // it holds.
        if (enforceGdpr) {
            // The TCF string is passed as the IAB consent string
            consentObject.put(IM_GDPR_CONSENT_IAB, tcString)
            consentObject.put(IM_GDPR_CONSENT_AVAILABLE, true)
        }

        InMobiSdk.updateGDPRConsent(consentObject);
    }

    fun init(enforceGdpr: Boolean, tcString: String?) {
        // A null TCF string becomes an empty one so the non-null private path can take it.
        updateSdkConsent(enforceGdpr, tcString.orEmpty())
    }

    /**
     * A CMP answer only comes from inside the consent region.
     */
    fun updateCmpConsent(result: CmpConsentResult) = updateGdprConsent(true, result.tcString)

    fun updateGdprConsent(enforceGdpr: Boolean, tcString: String) {
        updateSdkConsent(enforceGdpr, tcString)
    }

    fun updateLegacyConsent(enforceGdpr: Boolean, allowPersonalized: Boolean) {

        val consentObject = JSONObject()

        // A JSONException from put is only logged, and the object is still sent below even if it
        // is only partly filled.
        try {

            if (allowPersonalized) {
                consentObject.put(IM_GDPR_CONSENT_AVAILABLE, true)
            }
            else {
                consentObject.put(IM_GDPR_CONSENT_AVAILABLE, false)
            }
            val gdpr = if (enforceGdpr) "1" else "0"
            consentObject.put("gdpr", gdpr)

        } catch (exception: JSONException) {
            Timber.e("Error while changing consent", exception)
        }

        InMobiSdk.updateGDPRConsent(consentObject)
    }
}
