package p.haeg.mediation

import com.moloco.sdk.publisher.FullscreenAd

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

class MolocoRewardedAd(private val configHolder: AdConfigHolder?) : AdDataProcessor<Any>() {

    private var adm: String? = null
    private var creativeID: String = ""


    override fun release() {}

    override fun getMediaType(): AdMediaType = AdMediaType.VIDEO

    override fun getData(): String? {
        return adm
    }

    override fun clearData() {
        adm = null
    }

    override fun getCreativeId(): String = creativeID

    fun getDisplayView() = null

    override fun extractData(adView: WeakReference<Any>) {
        // Markup already extracted is kept; resetMarkup must clear it before a fresh extraction.
        if (adm?.isNotBlank() == true) {
            return
        }

        val adClass = "com.moloco.sdk.publisher.FullscreenAd"
        // Skips extraction when the Moloco SDK is not present at runtime.
        if (!AppUtils.classExists(adClass)) return

        val instance = adView.get() as? FullscreenAd ?: return
        val stringDetails = configHolder?.stringDetails ?: return

        val result = AdDataProvider.findValue<String>(
            AdViewType.MOLOCO_REWARDED_DATA,
            instance,
            stringDetails.key,
            stringDetails.md
        )

        val auctionDataStr = result?.value

        if (auctionDataStr != null) {
            val bid = try {
                // A non-JSON auction string makes the JSONObject constructor throw; that is caught
                // below and extraction is skipped.
                val json = JSONObject(auctionDataStr)
                // Reads the first bid of the first seat, e.g. seatbid[0].bid[0]. An empty array
                // throws, and a present "seatbid" with no "bid" array throws too; both are caught
                // below as well.
                json.optJSONArray("seatbid")
                    ?.getJSONObject(0)
                    ?.getJSONArray("bid")
                    ?.getJSONObject(0)
            } catch (e: JSONException) {
                null
            }
            if (bid != null) {
                // optString yields an empty string, not null, when crid or adm is missing.
                creativeID = bid.optString("crid")
                adm = bid.optString("adm")
            }
        }
    }
}
