/*
 * Holds the rewarded-format settings read from a JSON object. The constructor narrows jsonData to
 * the object's "rewarded" entry when present and then runs parseAll. parseAll runs the base
 * parsing and then turns the tag, obj, adpc, epdpc and prebid_epdpc sections into typed details
 * objects. Each lateinit field is assigned on every parse, with an empty default when its section
 * is missing, so reading one after construction does not throw.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails

import org.json.JSONObject

class RewardedConfig(adMobObj: JSONObject?) :
    AdNetworkConfig7(AdViewType.GAM_REWARDED_CID, adMobObj, "rewarded"), ConnectivityState {

    lateinit var objConfig: RefGenericConfigAdNetworksDetails
    lateinit var epdpcConfig: RefDynamicPollerConfigAdNetworksDetails
    lateinit var adpcConfig: RefDynamicPollerConfigAdNetworksDetails
    lateinit var prebidEpdpcConfig: RefDynamicPollerConfigAdNetworksDetails

    /**
     * Declared above the init block, so it is built before parseAll runs; it reads the full object
     * under the "rewarded" key.
     */
    private val configParser = AdMobConfigParser(adMobObj, "rewarded")

    init {
        // Without a "rewarded" key, jsonData is left as it was.
        if (adMobObj?.has("rewarded") == true) {
            jsonData = adMobObj.optJSONObject("rewarded")
        }
        parseAll()
    }

    override fun getPreRiMd() = configParser.getPreRiMd()
    override fun getLMd() = configParser.getLMd()
    override fun getRiMd() = configParser.getRiMd()

    override fun parseAll() {
        // Base parsing comes first; parseTagConfig then sets jsonConfig from the tag section or an
        // empty default.
        super.parseAll()
        parseTagConfig()
        parseObjConfig()
        parseAdpcConfig()
        parseEpdpcConfig()
        parsePrebidEpdpcConfig()
    }

    private fun parseAdpcConfig() {
        val adpcJson = jsonData?.optJSONObject("adpc")
        // optJSONObject also gives null for a non-object value, so {"adpc": "x"} yields the
        // default, the same as a missing key.
        adpcConfig = if (adpcJson == null) {
            RefDynamicPollerConfigAdNetworksDetails()
        } else {
            // The section is turned back into a string so Gson can map it onto the details class.
            gson.fromJson(adpcJson.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        }
    }

    private fun parseEpdpcConfig() {
        val epdpcJson = jsonData?.optJSONObject("epdpc")
        epdpcConfig = if (epdpcJson == null) {
            RefDynamicPollerConfigAdNetworksDetails()
        } else {
            gson.fromJson(epdpcJson.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        }
    }

    private fun parseObjConfig() {
        val objJson = jsonData?.optJSONObject("obj")
        objConfig = if (objJson == null) {
            RefGenericConfigAdNetworksDetails()
        } else {
            gson.fromJson(objJson.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    private fun parsePrebidEpdpcConfig() {
        // Same missing-or-default rule as the other sections, keyed by "prebid_epdpc".
        val prebidEpdpcJson = jsonData?.optJSONObject("prebid_epdpc")
        prebidEpdpcConfig = if (prebidEpdpcJson == null) {
            RefDynamicPollerConfigAdNetworksDetails()
        } else {
            gson.fromJson(
                prebidEpdpcJson.toString(),
                RefDynamicPollerConfigAdNetworksDetails::class.java
            )
        }
    }

    private fun parseTagConfig() {
        val tagJson = jsonData?.optJSONObject("tag")
        if (tagJson == null) {
            jsonConfig = RefJsonConfigAdNetworksDetails()
        } else {
            jsonConfig = gson.fromJson(tagJson.toString(), RefJsonConfigAdNetworksDetails::class.java)
        }
    }
}
