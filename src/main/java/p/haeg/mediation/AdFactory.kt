package p.haeg.mediation

/**
 * An in-app bid matcher (`NimbusBidMatcher`, `PrebidCacheAdapter`, `AmazonBidMatcher`): from the
 * mediation's ad data, the product that builds the verifier of the matched bid, or null when the
 * ad is not that bidder's. `BidAdFactory` tries them in turn and calls `create(session)` on the
 * first product.
 */
interface AdFactory {
    fun create(adDataHolder: AdDataHolder<*>?): AdFactory2?
}
