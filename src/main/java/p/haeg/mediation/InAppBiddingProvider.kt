/*
 * Builds an ad adapter controller for in-app bidding: it bundles the mediator data, ad object and
 * bidding config into a session, then pairs a native ad serializer with a wrapper that tracks the
 * ad under the bidder ID.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

internal class InAppBiddingProvider : InAppBiddingAdapter {

    override fun createInAppBid(
        adObject: Any?,
        config: InAppBidding?,
        adData: MediatorExtraData?,
        nativeElementsListener: AdEventListener?,
        bidderID: String?,
    ): AdAdapterController? {
        // The bidding config, a bidder ID and the mediator data are required; without any of them no controller is
        // built.
        if (config == null) return null
        if (bidderID == null) return null
        if (adData == null) return null

        // Each call creates a new events bridge and an event bus bound to the IO scope.
        val adNetworkParams = AdSession(
            AdEventsBridge(),
            adData,
            adObject,
            EventBus(AdScopes.getIoScope()),
            inAppBidding = config
        )

        return AdAdapterController(
            PrebidNativeAdSerializer(),
            PrebidAdWrapper(
                config,
                BidderAdTracker(adNetworkParams, bidderID),
                adData,
                nativeElementsListener
            )
        )
    }
}
