/*
 * Wraps an extracted ad for the ad-view holder base. The weakly held view feeds the extractor when
 * the ad loads, and most getters read either the extractor's results or the mediator extra data.
 * prepare initialises the extractor, and releaseResources clears both sources.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class ExtractedAdWrapper(
    adView: Any,
    private val adFormat: AdFormat,
    private val mediatorExtraData: MediatorExtraData,
    private val extractor: AdDataProcessor<Any>,
) : AbstractAdViewHolder(), AdResponseProvider {

    init {
        adViewRef = WeakReference(adView)
    }

    override fun extractData(objectToSearch: Any?): String {
        // A null or empty extractor creative id falls back to the mediator data's key for this
        // mediation and network SDK pair, and then to an empty string.
        var networkKey = extractor.getCreativeId() ?: ""
        if (networkKey.isEmpty()) {
            networkKey = mediatorExtraData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()) ?: ""
        }
        return networkKey
    }

    override fun getDataHolder(): AdDataHolder<*> = extractor

    override fun prepare() {
        extractor.init()
    }

    override fun getAdResponse(): VastType? {
        return extractor.getAdFormatType()
    }

    override fun getTitle(): String? {
        return extractor.data as? String?
    }

    override fun getAdNetworkSdk(): AdSdk {
        // Reports YANDEX as the network SDK whatever the extractor holds.
        return AdSdk.YANDEX
    }

    override fun getLabel(): String {
        return ""
    }

    override fun getAdType(): AdMediaType {
        return extractor.getMediaType() ?: AdMediaType.UNKNOWN
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.getPlacementName()
    }

    override fun getCreativeId(): String? {
        return mediatorExtraData.getCreativeId()
    }

    override fun getAdViewGroup(): ViewGroup? {
        return mediatorExtraData.getAdRefObject() as? ViewGroup
    }

    override fun getDescription(): String? {
        return extractor.data as? String
    }

    override fun getAdSize(): AdSize2 {
        return AdSize2(adFormat)
    }

    override fun getMediationSdk(): AdSdk {
        return mediatorExtraData.getSdk()
    }

    override fun onAdLoaded(data: Any?) {
        // Extraction runs only while the weak reference still holds the view. After
        // releaseResources, adViewRef is null and later loads are ignored.
        adViewRef?.takeIf { it.get() != null }?.let {
            extractor.extractData(it)
        }
    }

    override fun releaseResources() {
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.clear()
        extractor.release()
    }
}
