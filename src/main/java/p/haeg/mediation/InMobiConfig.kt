package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * An InMobi full-screen section of the SDK configuration ("rewarded" or "interstitial"), read like
 * [AdConfigHolder]: "obj" (how deep the InMobiInterstitial lies in a mediator's ad), "m_obj" (the
 * listener in between, for AdMob and GAM, as in [AdConfigHolder2]), "wv" (how deep the WebView
 * lies) and "data" (where the ad's JSON lies, read by [AdReporter]); empty details where a section
 * is missing.
 */
open class InMobiConfig(json: JSONObject?, key: String) : AdConfigHolder(json, key) {

    private val middleObjectDetails: RefGenericConfigAdNetworksDetails = readDetails("m_obj")
    private val webViewDetails: RefGenericConfigAdNetworksDetails = readDetails("wv")

    private fun readDetails(section: String): RefGenericConfigAdNetworksDetails =
        dataJson?.optJSONObject(section)?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()

    fun getAdObjectDetails(): RefGenericConfigAdNetworksDetails? = genericDetails

    fun getMiddleObjectDetails(): RefGenericConfigAdNetworksDetails = middleObjectDetails

    fun getMdConfig(): RefGenericConfigAdNetworksDetails = webViewDetails
}
