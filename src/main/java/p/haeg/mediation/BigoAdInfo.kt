/*
 * Reads tracking data from a Bigo Ad held through a weak reference. The creative id is always
 * read. Rewarded ads store one ad id, looked up with the configured key only. Other formats try
 * the key and then the reg value. The getters expose whatever the last extraction found, and
 * clearData resets both ad ids.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import sg.bigo.ads.api.Ad

class BigoAdInfo(
    private val adFormat: AdFormat,
    private val configProvider: AdNetworkConfig2,
    private val dataRefId: ReflectionId
) : AdDataProcessor<Any>() {

    /**
     * Becomes "" when the object is not an Ad. clearData does not reset it.
     */
    private var creativeId: String = ""
    private var adId: String? = null
    private var rewardedAdId: String? = null

    override fun extractData(adView: WeakReference<Any>) {
        // If the referent has been collected, every field keeps its earlier value.
        adView.get() ?: return

        AppUtils.classExists("sg.bigo.ads.api.Ad")
        // When the object is not an Ad, the creative id is reset to "" and both ad ids stay as
        // they were.
        val ad = adView.get() as? Ad

        creativeId = ad?.creativeId ?: ""

        ad?.let {
            when (adFormat) {
                AdFormat.REWARDED -> {
                    rewardedAdId = lookupAdId(it, configProvider.getStringConfig()?.key)
                }
                else -> {
                    updateAdId(it)
                }
            }
        }
    }

    /**
     * Falls back to the reg value only when the lookup by key returns null.
     */
    fun updateAdId(ad: Ad) {
        adId = lookupAdId(ad, configProvider.getStringConfig()?.key)
        if (adId == null) {
            adId = lookupAdId(ad, configProvider.getStringConfig()?.reg)
        }
    }

    fun lookupAdId(ad: Ad, key: String?): String? {
        // Returns null when the lookup finds nothing or the entry has no value. Every lookup uses
        // the md value from the same string config.
        return AdDataProvider.lookup<String>(dataRefId, ad, key, configProvider.getStringConfig()?.md)?.value
    }

    override fun getMediaType(): AdMediaType = when(adFormat) {
        AdFormat.REWARDED -> AdMediaType.VIDEO
        else -> AdMediaType.MRAID
    }

    override fun getCreativeId(): String = creativeId

    override fun getAdFormatType(): VastType = VastType.REWARDED_AD_VAST

    fun getAdId(): String? = adId

    fun getRewardedAdId(): String? = rewardedAdId

    override fun getData() = null

    override fun release() {}

    /**
     * Resets only the ad ids. creativeId remains until the next extraction.
     */
    override fun clearData() {
        this.adId = null
        this.rewardedAdId = null
    }
}
