/*
 * Extends the native ad network config with a landing page section, which is parsed after the base
 * configs.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal class NativeAdConfig3(
    adNetworkConfig: JSONObject?
) : AdNetworkConfig2(adNetworkConfig, "native") {

    /**
     * The getter throws if read before parseLandingPage or setLandingPageConfig has assigned this
     * field.
     */
    private lateinit var landingPageConfig: RefGenericConfigAdNetworksDetails

    fun getLandingPageConfig(): RefGenericConfigAdNetworksDetails {
        return landingPageConfig
    }

    fun setLandingPageConfig(config: RefGenericConfigAdNetworksDetails) {
        this.landingPageConfig = config
    }

    override fun parseAllConfigs() {
        super.parseAllConfigs()
        parseLandingPage()
    }

    fun parseLandingPage() {
        val dataInfoVal = getJsonData()
        // The l_page object is deserialized with gson. If it or the JSON data is absent, a default
        // instance is used, so the field is always set once parsing runs.
        val landingVal = dataInfoVal?.optJSONObject("l_page")
        val config =
            if (dataInfoVal != null && landingVal != null) {
                gson.fromJson(
                    landingVal.toString(),
                    RefGenericConfigAdNetworksDetails::class.java
                )
            } else {
                RefGenericConfigAdNetworksDetails()
            }
        setLandingPageConfig(config)
    }

}
