/*
 * Exposes a Bigo ad's metadata while holding the ad only weakly. The creative id, markup, format
 * type and media type come from the extractor once onAdLoaded has fed it. The unit id, size, view
 * group and mediation SDK come from the mediator data instead.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BigoAdWrapper(
    ad: Any,
    val adFormat: AdFormat,
    val mediatorExtraData: MediatorExtraData,
    val extractor: AdDataProcessor<Any>,
) : AbstractAdViewHolder(), AdResponseProvider {

    init {
        adViewRef = WeakReference(ad)
    }

    /**
     * The objectToSearch argument is ignored, and a missing creative id becomes an empty string.
     */
    override fun extractData(objectToSearch: Any?): String = extractor.getCreativeId() ?: ""

    override fun reset() {
        extractor.clearData()
    }

    override fun getDataHolder(): AdDataHolder<*> = extractor

    override fun getAdResponse(): VastType? = extractor.getAdFormatType()
    override fun getLabel(): String? = extractor.getMarkup()
    override fun getAdNetworkSdk(): AdSdk = AdSdk.BIGO_ADS
    override fun getDescription(): String = ""
    override fun getAdType(): AdMediaType = extractor.getMediaType() ?: AdMediaType.UNKNOWN
    override fun getAdUnitId(): String = mediatorExtraData.placementName
    override fun getCreativeId(): String? = extractor.getCreativeId()
    override fun getAdViewGroup(): ViewGroup? = mediatorExtraData.adRefObject as? ViewGroup

    override fun getTitle(): String? = null

    override fun getAdSize(): AdSize2 {
        return mediatorExtraData.getSizeOrDefault(adFormat)
    }

    override fun getMediationSdk(): AdSdk = mediatorExtraData.sdk

    override fun onAdLoaded(data: Any?) {
        // Nothing is extracted once releaseResources has set the reference to null.
        adViewRef?.let { extractor.extractData(it) }
    }

    /**
     * The weak reference is cleared before it is dropped, and the mediator data and extractor are
     * both released, so later getters read cleared state.
     */
    override fun releaseResources() {
        super.releaseResources()
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.clear()
        extractor.release()
    }
}
