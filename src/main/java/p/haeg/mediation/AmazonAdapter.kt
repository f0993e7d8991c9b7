/*
 * Describes an Amazon in-app bid ad to the ad-holder machinery. The creative and bid ids come from
 * looking up the bid response through AmazonBidHelper on each call. The other fields come from the
 * mediator data, with empty-string, NONE or banner-size fallbacks when it is null. The network is
 * always AMAZON and the media type always MRAID.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

/**
 * @param inAppBidding InAppBidding instance of Amazon adapter
 * @param amazonConfig Amazon specific config
 * @param mediatorExtraData mediator data of the loaded ad
 */
class AmazonAdapter(
    private val inAppBidding: InAppBidding,
    private val amazonConfig: AmazonAdapterConfigBase?,
    private val mediatorExtraData: MediatorExtraData?,
) : AbstractAdViewHolder() {

    override fun getDataHolder(): Nothing? = null

    /**
     * Empty string when the helper finds no bid response.
     */
    override fun getCreativeId(): String =
        AmazonBidHelper.getBidResponse(inAppBidding, mediatorExtraData)?.bidId ?: ""

    override fun getLabel(): Nothing? = null

    /**
     * The search object is ignored; the result is the bid response's crid, or empty.
     */
    override fun extractData(objectToSearch: Any?): String {
        return AmazonBidHelper.getBidResponse(inAppBidding, mediatorExtraData)?.crid ?: ""
    }

    override fun getTitle(): String? {
        return mediatorExtraData?.creativeId
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData?.adUnitId ?: ""
    }

    override fun getAdNetworkSdk(): AdSdk {
        return AdSdk.AMAZON
    }

    override fun getMediationSdk(): AdSdk {
        return mediatorExtraData?.sdk ?: AdSdk.NONE
    }

    override fun getAdType(): AdMediaType {
        return AdMediaType.MRAID
    }

    /**
     * Returns true when params is null, its tag is null or its tag is blank, and false only for a
     * non-blank tag.
     */
    override fun attachConfig(params: AdConfig?): Boolean {
        return params?.getTag()?.isBlank() ?: true
    }

    override fun getAdViewGroup(): ViewGroup? {
        // Safe cast, so any other type of ref object gives null.
        return mediatorExtraData?.adRefObject as? ViewGroup
    }

    /**
     * With no mediator data the size defaults to AdSize2(BANNER).
     */
    override fun getAdSize(): AdSize2 {
        return mediatorExtraData?.getSizeOrDefault(AdFormat.BANNER)
            ?: AdSize2(AdFormat.BANNER)
    }

    override fun onAdLoaded(data: Any?) = Unit

    override fun releaseResources() {
        (inAppBidding as? ViewGroup)?.setOnHierarchyChangeListener(null)
        // Mediator data is cleared only after the base class cleanup has run.
        super.releaseResources()
        mediatorExtraData?.clear()
    }

    override fun reset() = Unit
}
