/*
 * Selects one ad format's section from a config object and turns five of its sub-objects into
 * detail objects with Gson. The constructor stores that section in json and then calls loadAll.
 * Each loader reads its own key, deserializes it when it is an object and otherwise assigns a
 * default instance, so every lateinit field is set once all five loaders have run.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Parses the section of the config for one ad format into its detail objects,
 * falling back to empty details where a section is missing.
 */
open class AdNetworkConfig6(
    json: JSONObject?,
    adType: String?
) : AdPlayerConfigs(json, adType.orEmpty()) {

    val gson: Gson = RecordTag.m()

    /**
     * Holds the selected format's section. It starts as an empty object, so missing input still
     * gives a non-null section, but it becomes null when the entry under adType exists yet is not
     * a JSON object, since optJSONObject then returns null.
     */
    var json: JSONObject? = null
    lateinit var dataDetails: RefStringConfigAdNetworksDetails
    lateinit var dataTargetDetails: RefStringConfigAdNetworksDetails
    lateinit var cridDetails: RefStringConfigAdNetworksDetails
    lateinit var maxObjDetails: RefGenericConfigAdNetworksDetails
    lateinit var gObjDetails: RefGenericConfigAdNetworksDetails

    init {
        this.json = JSONObject()
        // Example: with input {"banner":{"crid":{...}}} and adType "banner", json becomes the
        // inner object, so only cridDetails is parsed and the other four take defaults; a null
        // adType leaves the empty section and every field gets a default.
        if (json != null && adType != null && json.has(adType)) {
            this.json = json.optJSONObject(adType)
        }
        loadAll()
    }

    /**
     * Runs from init after json is chosen; each loader only reads json and writes its own field,
     * so their order here does not change the result.
     */
    open fun loadAll() {
        loadMaxObjDetails()
        loadGObjDetails()
        loadDataDetails()
        loadDataTargetDetails()
        loadCridDetails()
    }

    fun loadCridDetails() {
        val rawCridDetails = json?.optJSONObject("crid")
        var cridDetails = if (rawCridDetails != null) {
            gson.fromJson(rawCridDetails.toString(), RefStringConfigAdNetworksDetails::class.java)
        } else {
            null
        }

        // Covers both a crid key that is missing or not an object and a null result from fromJson.
        if (cridDetails == null) {
            cridDetails = RefStringConfigAdNetworksDetails()
        }

        this.cridDetails = cridDetails
    }

    fun loadDataDetails() {
        val rawDataDetails = json?.optJSONObject("data")
        var dataDetails = if (rawDataDetails != null) {
            gson.fromJson(rawDataDetails.toString(), RefStringConfigAdNetworksDetails::class.java)
        } else {
            null
        }

        if (dataDetails == null) {
            dataDetails = RefStringConfigAdNetworksDetails()
        }

        this.dataDetails = dataDetails
    }

    fun loadDataTargetDetails() {
        val rawDataTargetDetails = json?.optJSONObject("data_target")
        var dataTargetDetails = if (rawDataTargetDetails != null) {
            gson.fromJson(rawDataTargetDetails.toString(), RefStringConfigAdNetworksDetails::class.java)
        } else {
            null
        }

        if (dataTargetDetails == null) {
            dataTargetDetails = RefStringConfigAdNetworksDetails()
        }

        this.dataTargetDetails = dataTargetDetails
    }

    fun loadGObjDetails() {
        val rawGObjDetails = json?.optJSONObject("g_obj")
        var gObjDetails = if (rawGObjDetails != null) {
            gson.fromJson(rawGObjDetails.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            null
        }

        if (gObjDetails == null) {
            gObjDetails = RefGenericConfigAdNetworksDetails()
        }

        this.gObjDetails = gObjDetails
    }

    fun loadMaxObjDetails() {
        val rawMaxObjDetails = json?.optJSONObject("max_obj")
        var maxObjDetails = if (rawMaxObjDetails != null) {
            gson.fromJson(rawMaxObjDetails.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            null
        }

        if (maxObjDetails == null) {
            maxObjDetails = RefGenericConfigAdNetworksDetails()
        }

        this.maxObjDetails = maxObjDetails
    }

}
