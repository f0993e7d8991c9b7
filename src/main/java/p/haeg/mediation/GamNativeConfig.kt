package p.haeg.mediation

import org.json.JSONObject

/**
 * Google Ad Manager's native-ad configuration: the "native" section of the network's SDK
 * configuration, read as [AdNetworkConfig2] reads it, and the click-action type ("vca_type") whose
 * URL becomes a video creative's ClickThrough ([GamNativeEnricher]); -1 (none) when it names none.
 */
class GamNativeConfig(json: JSONObject?) : AdNetworkConfig2(json, "native") {

    fun getVideoClickActionType(): Int = getJsonData()?.optInt("vca_type", -1) ?: -1
}
