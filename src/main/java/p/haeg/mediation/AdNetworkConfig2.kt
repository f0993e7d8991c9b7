/*
 * Reads one ad format's section of a network configuration JSON and turns three of its sub-objects
 * into typed details with Gson. The constructor first narrows the JSON to the section named by
 * adFormat, then runs parseAllConfigs once; the getters return only what that pass stored, and
 * subclasses can extend the pass by overriding parseAllConfigs.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

open class AdNetworkConfig2(json: JSONObject?, adFormat: String) : AdPlayerConfigs(json, adFormat) {

    protected val gson: Gson = Gson()
    private var genericConfig: RefGenericConfigAdNetworksDetails? = null
    private var wvConfig: RefGenericConfigAdNetworksDetails? = null
    private var stringConfig: RefStringConfigAdNetworksDetails? = null
    /**
     * Starts as an empty object, so a missing format key leaves every parse reading nothing;
     * optJSONObject sets it to null when the key holds a non-object value, and the ?. chains below
     * treat that as empty too.
     */
    private var jsonData: JSONObject? = JSONObject()

    fun getJsonData(): JSONObject? {
        return jsonData
    }

    fun getStringConfig(): RefStringConfigAdNetworksDetails? {
        return stringConfig
    }

    /**
     * Runs after the property initializers above, so gson and jsonData already exist when parsing
     * starts.
     */
    init {
        if (json != null && json.has(adFormat)) {
            jsonData = json.optJSONObject(adFormat)
        }
        parseAllConfigs()
    }

    fun getGenericConfig(): RefGenericConfigAdNetworksDetails? {
        return genericConfig
    }

    fun getWvConfig(): RefGenericConfigAdNetworksDetails? {
        return wvConfig
    }

    protected open fun parseAllConfigs() {
        parseGenericConfig()
        parseWvConfig()
        parseStringConfig()
    }

    private fun parseStringConfig() {
        // An absent or non-object "data" value gives a default-constructed instance instead of
        // null; the "obj" and "wv" parses below follow the same rule.
        val stringDetails = jsonData?.optJSONObject("data")?.let {
            gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java)
        }
        stringConfig = stringDetails ?: RefStringConfigAdNetworksDetails()
    }

    private fun parseGenericConfig() {
        val genericDetails = jsonData?.optJSONObject("obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
        genericConfig = genericDetails ?: RefGenericConfigAdNetworksDetails()
    }

    private fun parseWvConfig() {
        val wvDetails = jsonData?.optJSONObject("wv")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
        wvConfig = wvDetails ?: RefGenericConfigAdNetworksDetails()
    }
}
