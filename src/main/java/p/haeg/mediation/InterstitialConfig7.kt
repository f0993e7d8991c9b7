/*
 * Holds two ad network detail configs, one for a MAX ad view and one for a web view, read from the
 * "interstitial" object of the given JSON; the superclass also receives that JSON with the
 * "interstitial" key. Each field starts as a default instance and is replaced only when parsing
 * yields a non-null result, so a null JSON or a missing section keeps both defaults.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal class InterstitialConfig7(jsonObj: JSONObject?) : AdPlayerConfigs(jsonObj, "interstitial") {

    private var maxAdViewConfig = RefGenericConfigAdNetworksDetails()
    private var wvConfig = RefGenericConfigAdNetworksDetails()

    init {
        jsonObj?.optJSONObject("interstitial")?.apply {
            parseMaxAdView(this)
            parseWebView(this)
        }
    }


    private fun parseMaxAdView(adConfig: JSONObject) {
        // A missing "max_adview" section is passed to fromJson as an empty string, and a non-null
        // result replaces the default.
        maxAdViewConfig = RecordTag.m().fromJson(
            adConfig.optJSONObject("max_adview")?.toString() ?: "",
            RefGenericConfigAdNetworksDetails::class.java
        ) ?: maxAdViewConfig
    }

    /**
     * Follows the same rule as parseMaxAdView, for the "wv" section.
     */
    private fun parseWebView(adConfig: JSONObject) {
        wvConfig = RecordTag.m().fromJson(
            adConfig.optJSONObject("wv")?.toString() ?: "",
            RefGenericConfigAdNetworksDetails::class.java
        ) ?: wvConfig
    }

    fun getMaxAdViewConfig(): RefGenericConfigAdNetworksDetails {
        return maxAdViewConfig
    }

    fun getWebViewConfig(): RefGenericConfigAdNetworksDetails {
        return wvConfig
    }

}
