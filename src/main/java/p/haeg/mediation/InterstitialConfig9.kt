/*
 * Builds the interstitial ad configuration by deserialising the "a_data" section of its JSON with
 * gson into a details object, or an empty one when that section is missing.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

class InterstitialConfig9(config: JSONObject): AdConfig4(config, "interstitial") {
    @JvmField
    var details: RefStringConfigAdNetworksDetails? = null

    fun setDetails(details: RefStringConfigAdNetworksDetails) {
        this.details = details
    }

    /**
     * Declared after the details field initializer, so the parsed value is not reset to null by
     * it.
     */
    init {
        parseDetails()
    }

    fun parseDetails() {
        val details = configJson?.optJSONObject("a_data")?.let {
            gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java)
        } ?: RefStringConfigAdNetworksDetails()

        setDetails(details)
    }

    fun getDetails(): RefStringConfigAdNetworksDetails? {
        details?.let {
            return it
        }
        return null
    }
}
