package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Yandex rewarded ads' section of the SDK configuration ("rewarded"): where the RewardedAd lies in
 * the mediation's ad ("obj"), where its ad response lies in it ("data") and how the response's
 * creative entries are read ("in_data").
 */
class YandexRewardedConfig(json: JSONObject?) : AdConfig4(json, "rewarded") {
    val rewardedDetails: RefGenericConfigAdNetworksDetails
        get() = objConfig

    fun getExtractionDetails(): RefStringConfigAdNetworksDetails? = dataConfig

    fun getCidDetails(): RefStringConfigAdNetworksDetails? = inDataConfig
}
