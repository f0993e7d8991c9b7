package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import org.json.JSONObject

/**
 * BidMachine's config for one format: the ad object ("obj"), WebView ("wv") and markup ("data")
 * sections its readers take from [AdConfig2], and the video player's poller ("mp_pol") that its
 * VAST interstitial and rewarded verifiers read.
 */
internal class BidMachineConfig(json: JSONObject?, adFormat: String) : AdConfig2(json, adFormat) {

    // Read on first use, after AdConfig2's init has parsed the section.
    private val mpPol: RefDynamicPollerConfigAdNetworksDetails by lazy {
        getConfigJson()?.optJSONObject("mp_pol")?.let {
            getGson().fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        } ?: RefDynamicPollerConfigAdNetworksDetails()
    }

    fun getPollerDetails(): RefDynamicPollerConfigAdNetworksDetails = mpPol
}
