/*
 * Parses the "rewarded" section of a JSON config. DynamicAdConfig handles the shared fields, and
 * the "rm" object becomes adNetworkDetails. The three metadata getters delegate to an
 * AdMobConfigParser built from the same JSON and section name.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

class RewardedAdConfig(json: JSONObject) :
    DynamicAdConfig(json, "rewarded"), ConnectivityState {

    var adNetworkDetails: RefStringConfigAdNetworksDetails? = null

    val genericConfig: AdMobConfigParser = AdMobConfigParser(json, "rewarded")

    override fun getPreRiMd(): Int = genericConfig.getPreRiMd()

    override fun getLMd(): Int = genericConfig.getLMd()

    override fun getRiMd(): Int = genericConfig.getRiMd()

    /**
     * The superclass parses first, then the rewarded details.
     */
    override fun parseConfigs() {
        super.parseConfigs()
        parseRewardedDetails()
    }

    fun parseRewardedDetails() {
        // When "rm" is missing, an empty details object is used, so adNetworkDetails is non-null
        // after parsing.
        adNetworkDetails =
            configJson.optJSONObject("rm")?.toString()?.let {
                gson.fromJson(it, RefStringConfigAdNetworksDetails::class.java)
            } ?: RefStringConfigAdNetworksDetails()
    }
}
