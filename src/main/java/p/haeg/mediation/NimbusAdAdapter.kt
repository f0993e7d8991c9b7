/*
 * Exposes a Nimbus in-app bidding ad to the ad-view framework. Most getters read either the
 * InAppBiddingDataExtractor or the optional MediatorExtraData, and the mediator-backed ones fall
 * back to fixed defaults when it is absent. onAdLoaded passes the extractor a weak reference to
 * the InAppBidding so it can pull its data, and releaseResources clears the mediator data after
 * the superclass cleanup.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class NimbusAdAdapter(
    val inAppBidding: InAppBidding,
    @JvmField val dataExtractor: InAppBiddingDataExtractor,
    val mediatorExtraData: MediatorExtraData? = null,
    val nativeFormatClass: VastType? = null
) : AbstractAdViewHolder(), AdResponseProvider {

    fun getNetworkName(): String? {
        return dataExtractor.getVastMarkup()
    }

    override fun getCreativeId(): String? {
        return dataExtractor.getMraidMarkup()
    }

    fun getMediatorUnitId(): String? {
        return mediatorExtraData?.getMediatorAdUnitId()
    }

    /**
     * With no mediator data this returns the empty string, not null.
     */
    override fun getAdUnitId(): String {
        return mediatorExtraData?.getPlacementName() ?: ""
    }

    override fun getMediationSdk(): AdSdk {
        // AdSdk.NONE marks a missing mediator.
        return mediatorExtraData?.getSdk() ?: AdSdk.NONE
    }

    override fun getAdViewGroup(): ViewGroup? {
        // Null when mediator data is absent or its ref object is not a ViewGroup.
        return mediatorExtraData?.getAdRefObject() as? ViewGroup
    }

    override fun getAdSize(): AdSize2 {
        // Falls back to a default banner-format AdSize2 when no mediator data exists.
        return mediatorExtraData?.getSizeOrDefault(AdFormat.BANNER) ?: AdSize2(AdFormat.BANNER)
    }

    override fun getAdNetworkSdk(): AdSdk {
        return AdSdk.NIMBUS
    }

    override fun getAdType(): AdMediaType {
        return dataExtractor.getAdType()
    }

    override fun getAdResponse(): VastType? {
        return nativeFormatClass
    }

    /**
     * objectToSearch is not read; the result always comes from the extractor.
     */
    override fun extractData(objectToSearch: Any?): String {
        return dataExtractor.getCreativeId()
    }

    override fun reset() {}

    override fun onAdLoaded(data: Any?) {
        // The weak reference lets the extractor read the InAppBidding without keeping it alive.
        inAppBidding.let { dataExtractor.extractData(WeakReference(it)) }
    }

    override fun getDataHolder(): InAppBiddingDataExtractor {
        return dataExtractor
    }

    fun getNullView(): Void? {
        return null
    }

    override fun releaseResources() {
        super.releaseResources()
        mediatorExtraData?.clear()
    }
}
