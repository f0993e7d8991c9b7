package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Amazon (APS) in-app bid config of one format: its "data" section under the format's key. Its
 * key and ml find the bid id in the mediation's ad data (`AmazonBidMatcher`), its md how deep the
 * ad's WebView lies (`AmazonBannerAdapter`). A missing section gives the defaults.
 */
abstract class AmazonAdapterConfigBase(json: JSONObject?, format: String) {
    private val details: RefGenericConfigAdNetworksDetails =
        json?.optJSONObject(format)?.optJSONObject("data")?.let {
            RecordTag.m().fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()

    fun getConfigDetails(): RefGenericConfigAdNetworksDetails = details
}
