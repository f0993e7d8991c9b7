/*
 * Reads one network's section from a combined JSON config and turns its obj, wv and data
 * sub-objects into typed details with Gson. The section is taken from allConfigs under configKey,
 * and init then calls parseConfigs, which subclasses may override to parse more keys. Each getter
 * returns a lateinit field, so it can only be read after the matching parse method has run.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

internal open class AdConfig2(
    allConfigs: JSONObject?,
    configKey: String
) : AdPlayerConfigs(allConfigs, configKey) {

    /**
     * A missing allConfigs or key gives an empty JSONObject; a key whose value is not an object
     * gives null.
     */
    private var configJson =
        if (allConfigs?.has(configKey) == true) allConfigs.optJSONObject(configKey) else JSONObject()
    /**
     * Declared before init, so it is already set when parseConfigs runs there.
     */
    private val gson = RecordTag.m()

    private lateinit var objConfig: RefGenericConfigAdNetworksDetails
    private lateinit var wvConfig: RefGenericConfigAdNetworksDetails
    private lateinit var stringConfig: RefStringConfigAdNetworksDetails

    init {
        parseConfigs()
    }

    fun getConfigJson(): JSONObject? = configJson

    fun getStringConfig(): RefStringConfigAdNetworksDetails {
        return stringConfig
    }

    fun getGson(): Gson {
        return gson
    }

    fun getObjConfig(): RefGenericConfigAdNetworksDetails {
        return objConfig
    }

    fun getWvConfig(): RefGenericConfigAdNetworksDetails {
        return wvConfig
    }

    open fun parseConfigs() {
        parseObjConfig()
        parseWvConfig()
        parseStringConfig()
    }

    /**
     * Like the obj and wv parsers, this stores a default-constructed details object, never null,
     * when the section or its key is missing.
     */
    fun parseStringConfig() {
        val dataInfoVal = configJson?.optJSONObject("data")
        this.stringConfig =
            if (configJson != null && dataInfoVal != null) {
                gson.fromJson(dataInfoVal.toString(), RefStringConfigAdNetworksDetails::class.java)
            } else {
                RefStringConfigAdNetworksDetails()
            }
    }

    fun parseObjConfig() {
        val obj = configJson?.optJSONObject("obj")

        this.objConfig =
            if (configJson != null && obj != null) {
                gson.fromJson(obj.toString(), RefGenericConfigAdNetworksDetails::class.java)
            } else {
                RefGenericConfigAdNetworksDetails()
            }
    }

    fun parseWvConfig() {
        val obj = configJson?.optJSONObject("wv")

        this.wvConfig =
            if (configJson != null && obj != null) {
                gson.fromJson(obj.toString(), RefGenericConfigAdNetworksDetails::class.java)
            } else {
                RefGenericConfigAdNetworksDetails()
            }
    }

}
