/*
 * Wraps a Moloco ad for inspection. It holds the ad only through a weak reference and answers most
 * queries by delegating to the data extractor or the mediator's extra data. Title and description
 * both read the same extractor data, returning it only when it is a String. onAdLoaded passes the
 * weak reference to the extractor. releaseResources drops the reference and clears both data
 * sources.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal open class MolocoAdapter(
    ad: Any?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: MediatorExtraData,
    private val extractor: AdDataProcessor<Any>
) : AbstractAdViewHolder(), AdResponseProvider {

    init {
        adViewRef = WeakReference(ad)
    }

    override fun getAdSize(): AdSize2 {
        return mediatorExtraData.getSizeOrDefault(adFormat)
    }

    override fun getDataHolder(): AdContent<Any> {
        return extractor
    }

    override fun getAdResponse(): VastType? {
        return extractor.getAdFormatType()
    }

    override fun getTitle(): String? {
        return extractor.getData() as? String
    }

    override fun onAdLoaded(data: Any?) {
        // Passes the WeakReference itself, not the referenced ad, to the extractor. Once
        // releaseResources has nulled the reference, this call does nothing.
        adViewRef?.let {
            extractor.extractData(it)
        }
    }


    override fun getAdNetworkSdk(): AdSdk {
        return AdSdk.MOLOCO
    }

    override fun getMediationSdk(): AdSdk {
        return mediatorExtraData.getSdk()
    }

    override fun getLabel(): String {
        return ""
    }

    override fun getAdType(): AdMediaType {
        return extractor.getMediaType() ?: AdMediaType.UNKNOWN
    }

    override fun reset() {
        extractor.release()
    }

    override fun extractData(objectToSearch: Any?): String {
        // A null or empty creative ID falls back to the network key for this mediation and ad
        // network, and then to an empty string.
        return extractor.getCreativeId().orEmpty().ifEmpty {
            mediatorExtraData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()) ?: ""
        }
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.placementName
    }

    override fun getCreativeId(): String? {
        return mediatorExtraData.creativeId
    }

    override fun getAdViewGroup(): ViewGroup? {
        return mediatorExtraData.getAdRefObject() as? ViewGroup
    }

    override fun getDescription(): String? {
        return extractor.getData() as? String
    }

    override fun releaseResources() {
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.clear()
        extractor.clearData()
    }

}
