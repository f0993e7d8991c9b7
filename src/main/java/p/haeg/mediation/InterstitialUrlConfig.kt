/*
 * Reads the interstitial ad network config and, after the base load, parses its nested "urls"
 * object with Gson into URL details.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class InterstitialUrlConfig(jsonObject: JSONObject) :
    AdNetworkConfig6(jsonObject, "interstitial") {

    var urlsDetails: RefGenericConfigAdNetworksDetails? = null

    override fun loadAll() {
        super.loadAll()
        parseUrls()
    }

    private fun parseUrls() {
        val urlsJson = json?.optJSONObject("urls")
        // A missing json, a missing "urls" object or a null Gson result leaves an empty details
        // object rather than null.
        urlsDetails =
            if (json != null && urlsJson != null) {
                gson.fromJson(
                    urlsJson.toString(),
                    RefGenericConfigAdNetworksDetails::class.java
                )
            } else {
                null
            } ?: RefGenericConfigAdNetworksDetails()
    }
}
