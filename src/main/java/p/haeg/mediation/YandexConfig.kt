package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Yandex banners' section of the SDK configuration ("banner"): where a banner's native structure
 * ("data") and its MRAID data ("ac") lie in the Yandex banner view.
 */
class YandexConfig(json: JSONObject?) : DynamicAdConfig(json, "banner") {
    fun getNetworkDetails(): RefGenericConfigAdNetworksDetails? = dataConfig

    fun getBannerDetails(): RefGenericConfigAdNetworksDetails? = adConfig
}
