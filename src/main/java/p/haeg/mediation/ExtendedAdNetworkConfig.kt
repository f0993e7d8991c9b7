/*
 * Extends BaseAdConfig by reading the optional JSON objects "ex_dpc" and "ex_obj" with Gson into a
 * dynamic poller config and a generic config. parseDetails runs the base parsing first and then
 * both parsers. Each parser falls back to a default-constructed object when the key is absent or
 * getJson returns null.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal open class ExtendedAdNetworkConfig(obj: JSONObject, adFormat: String) : BaseAdConfig(obj, adFormat) {

    /**
     * Reading either field before its parse method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dynamicPollerConfig: RefDynamicPollerConfigAdNetworksDetails
    lateinit var genericConfig: RefGenericConfigAdNetworksDetails

    override fun parseDetails() {
        super.parseDetails()
        parseDynamicPollerConfig()
        parseGenericConfig()
    }

    fun parseGenericConfig() {
        // A null result from Gson also falls through to the default object.
        getJson()?.optJSONObject("ex_obj")?.let {
            getGson().fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }?.let {
            genericConfig = it
        } ?: run {
            genericConfig = RefGenericConfigAdNetworksDetails()
        }
    }

    fun parseDynamicPollerConfig() {
        getJson()?.optJSONObject("ex_dpc")?.let {
            getGson().fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        }?.let {
            dynamicPollerConfig = it
        } ?: run {
            dynamicPollerConfig = RefDynamicPollerConfigAdNetworksDetails()
        }
    }
}
