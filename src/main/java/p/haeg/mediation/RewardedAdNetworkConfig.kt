/*
 * Extends AdNetworkConfig6 under the name "rewarded". During construction, it parses the JSON's
 * "urls" object into a RefGenericConfigAdNetworksDetails with gson.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class RewardedAdNetworkConfig(json: JSONObject?) :
    AdNetworkConfig6(json, "rewarded") {

    /**
     * This property is declared above the init block, so its null initialiser runs first and the
     * value set by parseUrlsConfig survives.
     */
    private var config: RefGenericConfigAdNetworksDetails? = null

    fun getConfig(): RefGenericConfigAdNetworksDetails? {
        return config
    }

    fun setConfig(config: RefGenericConfigAdNetworksDetails?) {
        this.config = config
    }

    init {
        parseUrlsConfig()
    }

    /**
     * A null JSON or a missing "urls" object stores a default RefGenericConfigAdNetworksDetails,
     * so getConfig returns non-null after construction unless setConfig(null) is called later.
     */
    private fun parseUrlsConfig() {
        val urlsDetails = json?.optJSONObject("urls")?.let {
            gson.fromJson(
                it.toString(), RefGenericConfigAdNetworksDetails::class.java
            )
        }
        setConfig(urlsDetails ?: RefGenericConfigAdNetworksDetails())
    }

}
