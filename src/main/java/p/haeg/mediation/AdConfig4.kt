/*
 * Reads the part of a JSON config stored under the ad format key and uses Gson to turn four
 * sub-objects ("obj", "wv", "data", "in_data") into typed detail objects. The constructor first
 * picks the format section and then runs parseAllConfigs. The base version of parseAllConfigs
 * fills each lateinit field in turn. If a section is missing, that field gets a
 * default-constructed object, so none of the four is left unset.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

open class AdConfig4(json: JSONObject?, adFormat: String) : AdPlayerConfigs(json, adFormat) {
    val gson: Gson = RecordTag.m()

    lateinit var objConfig: RefGenericConfigAdNetworksDetails
    lateinit var webViewConfig: RefGenericConfigAdNetworksDetails
    lateinit var dataConfig: RefStringConfigAdNetworksDetails
    lateinit var inDataConfig: RefStringConfigAdNetworksDetails

    /**
     * Starts as an empty object, so when json is null or lacks the format key, every parser finds
     * nothing and takes its default.
     */
    var configJson: JSONObject? = JSONObject()
        private set

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below gson and
     * configJson, which the parsers read.
     */
    init {
        if (json != null && json.has(adFormat)) {
            // optJSONObject gives null when the value under adFormat is not an object; configJson
            // then becomes null and every parser takes its default branch.
            configJson = json.optJSONObject(adFormat)
        }
        parseAllConfigs()
    }

    open fun parseAllConfigs() {
        parseObjConfig()
        parseWebViewConfig()
        parseDataConfig()
        parseInDataConfig()
    }

    private fun parseObjConfig() {
        // Writes the "obj" object back to text and lets Gson map it. A missing or non-object "obj"
        // gives an empty default.
        objConfig = configJson?.optJSONObject("obj")
            ?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
            ?: RefGenericConfigAdNetworksDetails()
    }

    private fun parseWebViewConfig() {
        webViewConfig = configJson?.optJSONObject("wv")
            ?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
            ?: RefGenericConfigAdNetworksDetails()
    }

    private fun parseDataConfig() {
        // The "data" and "in_data" sections map to the string-detail type, unlike "obj" and "wv".
        dataConfig = configJson?.optJSONObject("data")
            ?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) }
            ?: RefStringConfigAdNetworksDetails()
    }

    private fun parseInDataConfig() {
        inDataConfig = configJson?.optJSONObject("in_data")
            ?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java ) }
            ?: RefStringConfigAdNetworksDetails()
    }
}
