package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/**
 * A Chartboost full-screen format's section of the SDK configuration ("interstitial", "rewarded"):
 * where the Chartboost ad lies in the mediation's ad ("obj"), where its cached response lies in the
 * ad and under which key ("data", read by [NetworkAdapter]), where the landing page lies in that
 * response and the pattern that cuts it out ("in_data"), and how deep the ad's WebView lies ("wv":
 * md, vastMD for VAST ads, jsonMD for JSON ads).
 */
open class ChartboostAdDetails(json: JSONObject?, adFormat: String) : AdConfig4(json, adFormat) {
    val genericConfig: RefGenericConfigAdNetworksDetails
        get() = objConfig

    val adObjectConfig: RefGenericConfigAdNetworksDetails
        get() = objConfig

    fun getFetchDetails(): RefStringConfigAdNetworksDetails = dataConfig

    fun getLinkDetails(): RefStringConfigAdNetworksDetails = inDataConfig

    fun getConfig(): RefGenericConfigAdNetworksDetails = webViewConfig

    fun getMdConfig(): RefGenericConfigAdNetworksDetails = webViewConfig

    fun getPlayerConfig(): RefGenericConfigAdNetworksDetails = webViewConfig

    /** How deep the ad's full-screen activity lies from the ad ("wv" md). */
    fun getStaticMd(): Int = webViewConfig.md
}
