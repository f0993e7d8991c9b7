/*
 * Extends AdNetworkConfig so it also reads the "mp_pol" object into poller details with gson. When
 * configJson or that key is missing, a default details object is stored instead. After a parse,
 * getPollerDetails therefore returns a non-null value.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import org.json.JSONObject

class DynamicPollerConfig(
    obj: JSONObject,
    adFormat: String
) : AdNetworkConfig(obj, adFormat) {

    // No initializer: parseAllConfigs runs from the base constructor, before an initializer
    // would run and reset what it parsed.
    private lateinit var pollerDetails: RefDynamicPollerConfigAdNetworksDetails

    override fun parseAllConfigs() {
        // Base settings are parsed before the poller details.
        super.parseAllConfigs()
        parsePollerDetails()
    }

    fun getPollerDetails(): RefDynamicPollerConfigAdNetworksDetails? {
        // Null only when parsePollerDetails has not run yet.
        return if (::pollerDetails.isInitialized) pollerDetails else null
    }

    fun parsePollerDetails() {
        pollerDetails = configJson?.optJSONObject("mp_pol")?.let {
            gson.fromJson(
                it.toString(),
                RefDynamicPollerConfigAdNetworksDetails::class.java
            )
        } ?: RefDynamicPollerConfigAdNetworksDetails()
    }

}
