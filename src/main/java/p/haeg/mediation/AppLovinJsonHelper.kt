package p.haeg.mediation

import org.json.JSONObject

/** Reads fields of an AppLovin ad response JSON. */
internal object AppLovinJsonHelper {
    /** The response's ad unit id ("ad_unit_id"), or null when it carries none. */
    fun extractAdUnitId(json: JSONObject): String? = json.optString("ad_unit_id").ifEmpty { null }
}
