package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Vungle's section of the SDK configuration for one format: how deep the Vungle ad object lies in
 * the ad the mediation hands over ("ac").
 */
class VungleConfig(json: JSONObject?, adFormat: String) : DynamicAdConfig(json, adFormat) {
    val genericConfig: RefGenericConfigAdNetworksDetails
        get() = adConfig
}
