/*
 * Builds the config for the "rewardedinterstitial" section of a JSON object. It first narrows the
 * inherited jsonData to that sub-object when one is present, then uses gson to turn four optional
 * sub-objects ("tag", "obj", "adpc", "epdpc") into typed detail objects. A missing sub-object
 * falls back to a default-constructed instance, so every lateinit field is set once parseAll
 * returns. The init block has to assign jsonData before it calls parseAll, because every parser
 * reads jsonData.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

open class AdNetworkConfig8(adMobObj: JSONObject?, reflectionId: ReflectionId) :
    AdNetworkConfig7(reflectionId,adMobObj,"rewardedinterstitial") {

    protected lateinit var genericConfig: RefGenericConfigAdNetworksDetails
    lateinit var adPollerConfig: RefDynamicPollerConfigAdNetworksDetails
    lateinit var extendedPollerConfig: RefDynamicPollerConfigAdNetworksDetails

    init {
        // If adMobObj is null, lacks the key, or holds a non-object value under it, the jsonData
        // already set by the parent is kept.
        jsonData = adMobObj?.takeIf { it.has("rewardedinterstitial") }
            ?.optJSONObject("rewardedinterstitial")
            ?: jsonData
        parseAll()
    }

    final override fun parseAll() {
        // The parent parses first, so any value it leaves in jsonConfig is replaced by
        // parseTagConfig below.
        super.parseAll()
        parseTagConfig()
        parseGenericConfig()
        parseAdPollerConfig()
        parseExtendedPollerConfig()
    }

    private fun parseAdPollerConfig() {
        // "adpc" and "epdpc" deserialize into the same type and differ only in their source key
        // and target field.
        adPollerConfig = jsonData.optJSONObject("adpc")
            ?.let { gson.fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java) }
            ?: RefDynamicPollerConfigAdNetworksDetails()
    }

    private fun parseExtendedPollerConfig() {
        extendedPollerConfig = jsonData.optJSONObject("epdpc")
            ?.let { gson.fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java) }
            ?: RefDynamicPollerConfigAdNetworksDetails()
    }

    private fun parseGenericConfig() {
        genericConfig = jsonData.optJSONObject("obj")
            ?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
            ?: RefGenericConfigAdNetworksDetails()
    }

    private fun parseTagConfig() {
        // Writes the inherited jsonConfig, not a field declared in this class.
        jsonConfig = jsonData.optJSONObject("tag")
            ?.let { gson.fromJson(it.toString(), RefJsonConfigAdNetworksDetails::class.java) }
            ?: RefJsonConfigAdNetworksDetails()
    }
}
