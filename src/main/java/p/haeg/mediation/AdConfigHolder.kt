/*
 * Reads one keyed section of a JSON config and turns its "obj" and "data" sub-objects into generic
 * and string ad-network details with Gson. The constructor picks the section and then calls
 * parseDetails, so after construction neither details field is null.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

open class AdConfigHolder(
    json: JSONObject?,
    key: String,
) : AdPlayerConfigs(json, key) {

    var genericDetails: RefGenericConfigAdNetworksDetails? = null
    var stringDetails: RefStringConfigAdNetworksDetails? = null

    val gson: Gson = RecordTag.m()
    var dataJson: JSONObject? = JSONObject()

    init {
        // If the key is absent, dataJson stays an empty object. If the key is present but its
        // value is not an object, optJSONObject gives null. In both cases both details fall back
        // to default instances.
        json?.takeIf { it.has(key) }?.also { dataJson = it.optJSONObject(key) }
        parseDetails()
    }

    fun parseStringDetails() {
        stringDetails = dataJson?.optJSONObject("data")?.let {
            gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java)
        } ?: RefStringConfigAdNetworksDetails()
    }

    fun parseGenericDetails() {
        genericDetails = dataJson?.optJSONObject("obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseDetails() {
        parseGenericDetails()
        parseStringDetails()
    }
}
