package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Bigo native ads' section of the SDK configuration ("native"): where the Bigo NativeAd lies in the
 * mediation's ad ("obj"), the media structure's search depth and field count ("data"), and how deep
 * the click data lies in the ad ("in_data").
 */
class BigoNativeConfig(json: JSONObject?) : AdConfig4(json, "native") {
    val objectDetails: RefGenericConfigAdNetworksDetails
        get() = objConfig

    val stringConfig: RefStringConfigAdNetworksDetails
        get() = dataConfig

    val genericConfig: RefStringConfigAdNetworksDetails
        get() = inDataConfig
}
