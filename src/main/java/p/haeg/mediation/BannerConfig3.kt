package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.google.gson.Gson

import org.json.JSONObject

class BannerConfig3(obj: JSONObject?) : AdPlayerConfigs(obj, "banner") {

    private val gson: Gson = RecordTag.m()
    private var json: JSONObject? = JSONObject()
    lateinit var dataConfig: RefJsonConfigAdNetworksDetails
    lateinit var cridConfig: RefJsonConfigAdNetworksDetails
    lateinit var wvConfig: RefGenericConfigAdNetworksDetails

    init {
        // json starts as an empty object, so a missing "banner" section still parses to defaults.
        // A present but non-object value makes optJSONObject return null, which also leads to
        // defaults.
        if (obj?.has(adFormat) == true) {
            json = obj.optJSONObject(adFormat)
        }
        // Must run in init so that every lateinit config is assigned before the object is used.
        parseConfigs()
    }

    private fun parseCridConfig() {
        // A missing "crid" object falls back to an empty config, so the field is never left unset.
        cridConfig = json?.optJSONObject("crid")?.let {
            gson.fromJson(
                it.toString(),
                RefJsonConfigAdNetworksDetails::class.java
            )
        } ?: run {
            RefJsonConfigAdNetworksDetails()
        }
    }

    private fun parseDataConfig() {
        dataConfig = json?.optJSONObject("data")?.let {
            gson.fromJson(
                it.toString(),
                RefJsonConfigAdNetworksDetails::class.java
            )
        } ?: run {
            RefJsonConfigAdNetworksDetails()
        }
    }

    private fun parseConfigs() {
        parseDataConfig()
        parseCridConfig()
        parseWvConfig()
    }

    /**
     * "wv" is parsed into the generic config type, unlike the JSON-config sections above.
     */
    private fun parseWvConfig() {
        wvConfig = json?.optJSONObject("wv")?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigAdNetworksDetails::class.java
            )
        } ?: run {
            RefGenericConfigAdNetworksDetails()
        }
    }
}
