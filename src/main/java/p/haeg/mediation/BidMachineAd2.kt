/*
 * Adapts a BidMachine ad to the view holder and ad response interfaces. Creative markup, media
 * type and creative id come from the extractor, while placement, size, view group and mediation
 * SDK come from the mediator payload. The ad object is held only through a weak reference.
 * releaseResources frees the base first, then the extractor, then the payload.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BidMachineAd2(
    adObject: Any?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: AdPayload2,
    private val extractor: AdDataProcessor<Any>,
) :
    AbstractAdViewHolder(),
    AdResponseProvider {
    init {
        adViewRef = WeakReference(adObject)
    }

    override fun getDataHolder(): AdDataHolder<*> = extractor

    /**
     * The argument is not used, and a missing creative id yields an empty string.
     */
    override fun extractData(objectToSearch: Any?): String = extractor.getCreativeId().orEmpty()

    override fun reset() {
        extractor.clearData()
    }

    override fun getAdResponse(): VastType? = extractor.getAdFormatType()

    override fun getDescription(): String? = extractor.getMarkup()

    override fun getAdNetworkSdk(): AdSdk = AdSdk.BID_MACHINE

    override fun getAdType(): AdMediaType = extractor.getMediaType() ?: AdMediaType.UNKNOWN

    override fun getAdUnitId(): String = mediatorExtraData.placementName

    override fun getCreativeId(): String? = mediatorExtraData.creativeId

    override fun getAdViewGroup(): ViewGroup? = mediatorExtraData.adRefObject as? ViewGroup

    override fun getLabel(): String? = extractor.getMarkup()

    override fun getAdSize(): AdSize2 =
        mediatorExtraData.getSizeOrDefault(adFormat)

    override fun getMediationSdk(): AdSdk = mediatorExtraData.sdk

    override fun getTitle(): Nothing? = null

    override fun onAdLoaded(data: Any?) {
        // Extraction runs only when a weak reference was stored, and the init block always stores
        // one.
        adViewRef?.let { ref ->
            extractor.extractData(ref)
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        extractor.release()
        mediatorExtraData.clear()
    }
}
