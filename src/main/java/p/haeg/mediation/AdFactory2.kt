package p.haeg.mediation

/**
 * The product of an in-app bid match: builds the verifier for a session whose bid matched (its
 * implementers also call it `AdFactory`/`AdNetworkFactory`, the latter being the router's Prebid
 * banner class; `BidAdFactory` calls `create(session)`).
 */
interface AdFactory2 {
    fun create(adNetworkParams: AdSession): AdListener2?
}
