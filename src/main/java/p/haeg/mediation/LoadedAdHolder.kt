package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * The AdColony rewarded ad's holder ([AdColonyRewardedAdapter2]): the ad weakly, its mediator data,
 * and the reader of its metadata ([AdColonyRewardedAdapter]), as the other networks' holders on a
 * data reader do ([MolocoAdapter]).
 */
internal class LoadedAdHolder(
    ad: Any?,
    private val mediatorExtraData: MediatorExtraData,
    private val extractor: AdDataProcessor<Any>
) : AbstractAdViewHolder(), AdResponseProvider {

    init {
        adViewRef = WeakReference(ad)
    }

    override fun getAdSize(): AdSize2 = mediatorExtraData.getSizeOrDefault(AdFormat.REWARDED)

    override fun getDataHolder(): AdContent<Any> = extractor

    override fun getAdResponse(): VastType? = extractor.getAdFormatType()

    override fun getTitle(): String? = null

    override fun onAdLoaded(data: Any?) {
        adViewRef?.let { extractor.extractData(it) }
    }

    override fun getAdNetworkSdk(): AdSdk = AdSdk.ADCOLONY

    override fun getMediationSdk(): AdSdk = mediatorExtraData.getSdk()

    override fun getLabel(): String = ""

    override fun getAdType(): AdMediaType = extractor.getMediaType() ?: AdMediaType.UNKNOWN

    override fun reset() {
        extractor.clearData()
    }

    /** The reader's creative id, else the mediator's key for the network. */
    override fun extractData(objectToSearch: Any?): String =
        extractor.getCreativeId().orEmpty().ifEmpty {
            mediatorExtraData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()) ?: ""
        }

    override fun getAdUnitId(): String = mediatorExtraData.placementName

    override fun getCreativeId(): String? = mediatorExtraData.creativeId

    override fun getAdViewGroup(): ViewGroup? = mediatorExtraData.getAdRefObject() as? ViewGroup

    override fun releaseResources() {
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.clear()
        extractor.release()
    }
}
