package p.haeg.mediation

import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

/**
 * Builds the native-ad controller for an in-app bid of one bidder (what `BidderDetails` carries as
 * its chooser; `InAppBiddingProvider` is the Prebid one).
 */
interface InAppBiddingAdapter {
    fun createInAppBid(
        adObject: Any?,
        config: InAppBidding?,
        adData: MediatorExtraData?,
        nativeElementsListener: AdEventListener?,
        bidderID: String?,
    ): AdAdapterController?
}
