package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * InMobi's interstitial section ([InMobiConfig] on "interstitial"), under the names its
 * interstitial callers use: the ad object "obj" and the listener "m_obj".
 */
class AdReportConfig(json: JSONObject?) : InMobiConfig(json, AdFormat.INTERSTITIAL.value) {

    fun getObjectDetails(): RefGenericConfigAdNetworksDetails? = getAdObjectDetails()

    fun getListenerDetails(): RefGenericConfigAdNetworksDetails = getMiddleObjectDetails()
}
