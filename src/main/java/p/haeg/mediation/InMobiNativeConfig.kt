package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * InMobi's native section ([InMobiConfig] on "native"): how deep the InMobiNative lies in an AdMob
 * or GAM ad ("obj") and where its JSON lies ("data", read by [AdReporter]).
 */
class InMobiNativeConfig(json: JSONObject?) : InMobiConfig(json, AdFormat.NATIVE.value) {

    fun getConfigDetails(): RefGenericConfigAdNetworksDetails? = getAdObjectDetails()
}
