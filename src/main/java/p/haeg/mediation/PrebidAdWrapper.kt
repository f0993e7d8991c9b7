/*
 * Presents a Prebid in-app bid as an ad view holder. Ad data, MRAID, VAST and media type are read
 * from the data extractor. Placement, creative, view, size and mediation values come from the
 * optional mediatorExtraData, with fixed defaults when it is absent. Loading hands the resolved
 * Prebid object to the extractor.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

internal class PrebidAdWrapper(
    val bidding: InAppBidding,
    val dataExtractor: AdNetworkDataBase,
    val mediatorExtraData: MediatorExtraData? = null,
    val nativeFormatClass: VastType? = null
) : AbstractAdViewHolder(), AdResponseProvider {

    override fun extractData(objectToSearch: Any?): String {
        // The argument is not used; the extractor's referenceId is returned whatever object is
        // passed.
        return dataExtractor.referenceId
    }

    override fun reset() {
        // Nothing to do here
    }

    override fun getAdResponse(): VastType? {
        return nativeFormatClass
    }

    fun getMraidData(): String? {
        return dataExtractor.mraidData
    }

    override fun getAdNetworkSdk(): AdSdk {
        return AdSdk.PREBID
    }

    override fun getAdType(): AdMediaType {
        return dataExtractor.mediaType
    }

    override fun getAdUnitId(): String {
        // An empty string stands for the ad unit when there is no mediator extra data.
        return mediatorExtraData?.placementName ?: ""
    }

    override fun getCreativeId(): String? {
        return mediatorExtraData?.creativeId
    }

    override fun getAdView(): ViewGroup? {
        return mediatorExtraData?.adRefObject as? ViewGroup
    }

    fun getVastData(): String? {
        return dataExtractor.vastData
    }

    override fun getAdSize(): AdSize2 {
        // With no mediator data, or no size in it, the size falls back to a banner-format AdSize2.
        return mediatorExtraData?.getSizeOrDefault(AdFormat.BANNER) ?: AdSize2(AdFormat.BANNER)
    }

    override fun getMediationSdk(): AdSdk {
        return mediatorExtraData?.sdk ?: AdSdk.NONE
    }

    override fun onAdLoaded(data: Any?) {
        dataExtractor.fetchPrebidResponse(
            WeakReference(
                AdPayloadResolver.getPrebidObject(
                    bidding, mediatorExtraData
                )
            )
        )
    }

    override fun getDataHolder(): AdNetworkDataBase {
        return dataExtractor
    }

    fun getAdData(): Void? {
        return null
    }

    override fun releaseResources() {
        (bidding as? ViewGroup)?.setOnHierarchyChangeListener(null)
        super.releaseResources()
        // Cleared last, after the base release has run.
        mediatorExtraData?.clear()
    }
}
