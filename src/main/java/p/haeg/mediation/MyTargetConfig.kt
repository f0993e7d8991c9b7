/*
 * Interstitial network config that also parses two optional JSON sections with Gson. The "wv_obj"
 * section becomes a generic config, and "wv_dpc" becomes a dynamic poller config. parseDetails
 * must run before either getter, because both fields are lateinit and reading them earlier throws.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal class MyTargetConfig(obj: JSONObject) : ExtendedAdNetworkConfig(obj, "interstitial") {

    private lateinit var genericConfig2: RefGenericConfigAdNetworksDetails
    private lateinit var pollerConfig: RefDynamicPollerConfigAdNetworksDetails

    override fun parseDetails() {
        super.parseDetails()
        parsePollerConfig()
        parseGenericConfig2()
    }

    fun getGenericConfig2() = genericConfig2

    fun getPollerConfig() = pollerConfig

    private fun parseGenericConfig2() {
        val detailsJson = getJson()?.optJSONObject("wv_obj")
        val genericConfig = if (detailsJson != null) {
            getGson().fromJson(detailsJson.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            null
        }

        // A missing section falls back to a default-built instance, so after parsing the field is
        // never left unset.
        genericConfig2 = genericConfig ?: RefGenericConfigAdNetworksDetails()
    }

    private fun parsePollerConfig() {
        val detailsJson = getJson()?.optJSONObject("wv_dpc")
        val pollerConfig = if (detailsJson != null) {
            getGson().fromJson(detailsJson.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        } else {
            null
        }

        this.pollerConfig = pollerConfig ?: RefDynamicPollerConfigAdNetworksDetails()
    }
}
