/*
 * Pulls the creative id, media type and a JSON payload from a BidMachine NativeAd held in a
 * WeakReference, guided by the native config taken from AdSdkRegistry. extractData fills these
 * fields once, getData hands out the payload, and clearData resets the payload and creative id so
 * that extraction can run again.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.gson.Gson
import io.bidmachine.models.AuctionResult
import io.bidmachine.nativead.NativeAd
import java.lang.ref.WeakReference
import org.json.JSONObject

class AdRequestOptions : AdDataProcessor<Any>() {

    private var adConfig: AdConfig2? = null
    private var extraData: JSONObject? = null

    private var creativeId: String = ""
    private var mediaType: AdMediaType = AdMediaType.NORMAL
    override fun getCreativeId() = creativeId
    override fun getMediaType() = mediaType
    override fun getAdFormatType() = VastType.NATIVE_AD

    init {
        loadConfigProvider()
    }

    /**
     * Loads the config again, so a config registered after construction is picked up.
     */
    override fun init() {
        loadConfigProvider()
    }

    private fun loadConfigProvider() {
        adConfig = (AdSdkRegistry.getInstance()
            .getConfig(AdSdk.BID_MACHINE, AdFormat.NATIVE) as? AdConfig2)
    }

    override fun extractData(adView: WeakReference<Any>) {
        // A non-blank creativeId means extraction has already succeeded. An auction with no
        // creative id leaves it "", so a later call tries again.
        if (creativeId.isNotBlank()) return
        if (not(classExists("io.bidmachine.nativead.NativeAd"))) return
        val adInstance = adView.get() as? NativeAd ?: return

        val auction: AuctionResult? = adInstance.auctionResult
        creativeId = auction?.creativeId ?: ""
        // mediaType only ever changes to VIDEO here, and clearData does not set it back to NORMAL.
        if (adInstance.hasVideo()) {
            mediaType = AdMediaType.VIDEO
        }

        // The value found with details.key and details.md must be a Map. Otherwise extraData stays
        // as it was. The Map is converted to JSON through Gson.
        adConfig?.getStringConfig()?.let { details ->
            val data = AdDataProvider.findByKey(adInstance, details.key, details.md)?.value as? Map<*, *>
                ?: return@let
            extraData = JSONObject(
                Gson().toJson(
                    data
                )
            )
        }
    }

    override fun getData(): JSONObject? {
        return extraData
    }

    override fun clearData() {
        extraData = null
        creativeId = ""

    }
}
