package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * A full-screen ad's JSON reader (the Facebook interstitial holder's): on load it finds the JSON
 * the ad object holds, within the default search depth for the mediation and format, keeping the
 * path found under [reflectionId]; its creative type ("ct") and markup ("markup") are read from it.
 */
class AdHandler(
    private val mediationSdk: AdSdk,
    private val adFormat: AdFormat,
    private val reflectionId: ReflectionId
) : AdDataProcessor<Any>() {

    private var adJson: JSONObject? = null

    override fun extractData(adView: WeakReference<Any>) {
        adJson = MetadataReader.readJson(
            reflectionId, adView.get(), null, null,
            RefGenericConfigAdNetworksDetails().getActualMd(mediationSdk, adFormat)
        )
    }

    fun onAdLoaded(adView: WeakReference<Any?>) {
        @Suppress("UNCHECKED_CAST")
        extractData(adView as WeakReference<Any>)
    }

    override fun getData(): Any? = adJson

    fun getNetworkKey(): String? = adJson?.optString("ct")

    fun getHandlerValue(): String? = adJson?.optString("markup")

    fun getAdType(): AdMediaType = getMediaType() ?: AdMediaType.UNKNOWN

    fun reset() {
        adJson = null
    }

    fun releaseResources() {
        adJson = null
    }
}
