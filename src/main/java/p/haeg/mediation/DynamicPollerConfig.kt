package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import org.json.JSONObject

class DynamicPollerConfig(
    obj: JSONObject,
    adFormat: String
) : AdNetworkConfig(obj, adFormat) {

    private var pollerDetails: RefDynamicPollerConfigAdNetworksDetails? = null

    override fun parseConfig() {
        super.parseConfig()
        parsePollerDetails()
    }

    fun getPollerDetails(): RefDynamicPollerConfigAdNetworksDetails? {
        // Effectively returns pollerDetails, which is null until parsePollerDetails runs.
        return pollerDetails ?: run {
            null
        }
    }

    fun parsePollerDetails() {
        // A missing "mp_pol" block falls back to a default details object, so after parsing the
        // value is never null.
        pollerDetails = networkJson()?.optJSONObject("mp_pol")?.let {
            gson().fromJson(
                it.toString(),
                RefDynamicPollerConfigAdNetworksDetails::class.java
            )
        } ?: RefDynamicPollerConfigAdNetworksDetails()
    }

}
