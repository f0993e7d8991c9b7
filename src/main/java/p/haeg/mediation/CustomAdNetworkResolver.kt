package p.haeg.mediation

/**
 * Where the router looks first for an ad that came with the publisher's in-app bidding
 * ([AdSession.isCustomAdapter]): the bid adapters of [BidAdFactory] (a GAM ad whose bid Nimbus,
 * Prebid or Amazon won; an AdMob or MAX ad served by Prebid's adapter). When none matches, the ad
 * goes to the adapter of the network that served it, as the router's switch picks it.
 */
internal typealias CustomAdNetworkResolver = BidAdFactory
