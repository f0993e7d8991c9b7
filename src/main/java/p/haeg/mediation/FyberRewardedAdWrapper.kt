package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

/**
 * The holder of a Fyber (DT Exchange) full-screen ad: what [FyberAdData] read from the ad's spot
 * (creative id, MRAID markup or VAST, video or not) under [AdCallback]'s names.
 */
open class FyberRewardedAdWrapper(
    ad: Any?,
    val mediatorExtraData: AdPayload2,
    val fyberAdData: FyberAdData?,
) : AbstractAdViewHolder() {

    init {
        adViewRef = WeakReference(ad)
    }

    override fun onAdLoaded(data: Any?) {
        // FyberAdData keeps a spot it already read.
        adViewRef?.let { fyberAdData?.extractData(it) }
    }

    override fun extractData(objectToSearch: Any?): String = fyberAdData?.creativeId ?: ""

    override fun reset() {
        fyberAdData?.clearState()
    }

    override fun getDataHolder(): AdDataHolder<*>? = fyberAdData

    override fun getLabel(): String? = fyberAdData?.mraidMarkup ?: fyberAdData?.videoUrl

    override fun getAdType(): AdMediaType = when {
        fyberAdData?.spot == null -> AdMediaType.UNKNOWN
        fyberAdData.isVideo() -> AdMediaType.VIDEO
        else -> AdMediaType.MRAID
    }

    override fun getCreativeId(): String? = fyberAdData?.creativeId

    override fun getAdUnitId(): String = mediatorExtraData.placementName

    override fun getMediationSdk(): AdSdk = mediatorExtraData.sdk

    override fun getAdNetworkSdk(): AdSdk = AdSdk.FYBER

    override fun getAdSize(): AdSize2 = mediatorExtraData.getSizeOrDefault(mediatorExtraData.format)

    override fun releaseResources() {
        super.releaseResources()
        mediatorExtraData.clear()
        fyberAdData?.release()
    }
}
