package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * AdColony's "rewarded" section of the SDK configuration, read by [AdColonyRewardedAdapter2] and
 * its data reader [AdColonyRewardedAdapter]: the ad's metadata JSON ("data": its field, keys and
 * depth), how deep the AdColonyInterstitial lies in the display callback's argument ("ac"), and the
 * poll ("dpc") and depth ("wv") of the search for its WebView.
 */
internal class AdColonyConfig(json: JSONObject?) : DynamicAdConfig(json, "rewarded") {
    fun getGenericConfig(): RefGenericConfigAdNetworksDetails = dataConfig

    fun getInterstitialConfig(): RefGenericConfigAdNetworksDetails = adConfig

    fun getPollerConfig(): RefDynamicPollerConfigAdNetworksDetails = dynamicPollerConfig
}
