/*
 * Banner config built from JSON. After the base parsing, the "m_obj" object is read with gson into
 * the network details that getDetails returns.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal class BannerMediationConfig(jsonData: JSONObject) :
    AdNetworkConfig2(jsonData, TAG_MEDIATOR_EXTRACTOR) {
    private var adNetworkDetails: RefGenericConfigAdNetworksDetails? = null

    override fun parseAllConfigs() {
        super.parseAllConfigs()
        parseDetails()
    }

    fun getDetails(): RefGenericConfigAdNetworksDetails? {
        return adNetworkDetails
    }

    private fun setDetails(details: RefGenericConfigAdNetworksDetails) {
        this.adNetworkDetails = details
    }

    private fun parseDetails() {
        // A missing JSON root or "m_obj" key yields a default details object. So after
        // parseAllConfigs, getDetails is non-null; before it runs, getDetails returns null.
        val details =
            getJsonData()?.optJSONObject("m_obj")?.let {
                gson.fromJson(
                    it.toString(), RefGenericConfigAdNetworksDetails::class.java
                )
            }
                ?: RefGenericConfigAdNetworksDetails()
        setDetails(details)
    }

    companion object {
        const val TAG_MEDIATOR_EXTRACTOR = "banner"
    }

}
