package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Chartboost banners' section of the SDK configuration ("banner"): where the Chartboost ad lies in
 * the mediation's ad ("obj"), where its response data lies in the ad ("data"), how deep the banner's
 * WebView lies ("wv"), and how deep the Chartboost banner lies in an AdMob ("admob") or GAM ("gam")
 * banner view.
 */
class ChartboostConfig(json: JSONObject?) : AdConfig4(json, "banner") {
    val genericDetails: RefGenericConfigAdNetworksDetails
        get() = objConfig

    val stringDetails: RefStringConfigAdNetworksDetails
        get() = dataConfig

    fun getMetadata(): RefGenericConfigAdNetworksDetails = webViewConfig

    fun getAdmobDetails(): RefGenericConfigAdNetworksDetails = section("admob")

    fun getGamDetails(): RefGenericConfigAdNetworksDetails = section("gam")

    private fun section(key: String): RefGenericConfigAdNetworksDetails =
        configJson?.optJSONObject(key)?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
            ?: RefGenericConfigAdNetworksDetails()
}
