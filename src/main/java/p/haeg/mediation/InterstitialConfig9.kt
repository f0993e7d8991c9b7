/*
 * Once the base config reports ready, builds the interstitial ad-network details from this ad
 * type's "a_data" JSON object and keeps them in details.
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

    override fun onReady() {
        super.onReady()
        // Parsing runs only after super.onReady() has returned.
        parseDetails()
    }

    fun parseDetails() {
        // If the ad-type object or its "a_data" key is missing, this falls back to a
        // default-constructed details object, so details is non-null once this runs.
        val details = getAdTypeConfig()?.optJSONObject("a_data")?.let {
            getGson().fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java)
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
