package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/** InMobi's banner section ([InMobiConfig] on "banner"): how deep the banner's WebView lies ("wv"). */
class BannerConfig(json: JSONObject?) : InMobiConfig(json, AdFormat.BANNER.value) {

    fun getWebViewConfig(): RefGenericConfigAdNetworksDetails = getMdConfig()
}
