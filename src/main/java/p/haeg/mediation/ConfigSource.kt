package p.haeg.mediation

import org.json.JSONObject

/** A configuration the SDK holds as one JSON object, read through [JsonConfigReader]. */
interface ConfigSource {
    fun getJsonConfig(): JSONObject
}
