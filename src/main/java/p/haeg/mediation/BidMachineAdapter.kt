/*
 * Pulls the creative ID, a media type and, for non-banner formats, the ad markup out of a
 * BidMachine ad held by a weak reference. extractData fills the private fields. updateCreativeType
 * and the markup lookup set the media and asset types, and the getters then expose what was
 * collected.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import io.bidmachine.BidMachineAd
import io.bidmachine.CreativeFormat
import java.lang.ref.WeakReference

internal class BidMachineAdapter(
    private val adFormat: AdFormat,
    private val config: AdConfig2
) : AdDataProcessor<Any>() {

    private var adType: AdMediaType = AdMediaType.MRAID
    private var assetType: AdDataType = AdDataType.MRAID

    private var markup: String? = null

    private var creativeId: String = ""

    override fun release() {
        // Nothing to release for BidMachine.
    }

    override fun extractData(adView: WeakReference<Any>) {
        // Runs only until a non-blank creative ID is stored. An ad without one leaves creativeId
        // empty, so later calls try again.
        if (creativeId.isNullOrBlank().not()) {
            return
        }
        // The class is checked by name first, so the BidMachine types below are only touched when
        // that library is present.
        if (!AppUtils.classExists("io.bidmachine.BidMachineAd")) return
        (adView.get() as? BidMachineAd<*, *, *, *, *, *>)?.let { ad ->

            updateCreativeType(ad)

            creativeId = ad.auctionResult?.creativeId ?: ""
            // Banners keep markup null. Other formats read a map from the lookup's secondary
            // result and take the entry under the configured key.
            if (adFormat != AdFormat.BANNER) {
                AdDataProvider.getMarkupAsString(
                    reflectionId = getReflectionId(),
                    adObject = ad,
                    adAdapterReference = config.getStringConfig().key,
                    markupDetails = config.getStringConfig().md
                )?.secondary?.let {
                    markup = (it as? Map<*, *>)?.get(config.getStringConfig().key) as? String
                    markup?.let { asset ->
                        if (asset.startsWith("<?xml")) {
                            assetType = AdDataType.VAST
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a Video creative format changes the type. Any other or missing format keeps the current
     * value, which is MRAID by default.
     */
    private fun updateCreativeType(ad: BidMachineAd<*, *, *, *, *, *>) {
        if (AppUtils.classExists("io.bidmachine.CreativeFormat")) {
            when (ad.auctionResult?.creativeFormat) {
                CreativeFormat.Video -> {
                    adType = AdMediaType.VIDEO
                }

                else -> {}
            }
        }
    }

    override fun getMediaType(): AdMediaType {
        return adType
    }

    override fun getCreativeId(): String? {
        return creativeId
    }

    override fun getMarkup(): String? {
        return markup
    }

    override fun getData(): Nothing? = null

    /**
     * Only the markup is cleared. creativeId and assetType stay, so a non-blank ID still makes
     * extractData return early.
     */
    override fun clearData() {
        markup = null
    }

    fun isVast(): Boolean {
        return assetType == AdDataType.VAST
    }

    private fun getReflectionId(): ReflectionId {
        return if (adFormat == AdFormat.INTERSTITIAL) ReflectionId.UNCACHEABLE else ReflectionId.BID_MACHINE_DATA_OBJECT
    }
}
