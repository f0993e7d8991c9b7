package p.haeg.mediation

/**
 * Base of the verifiers whose ad holder is made per loaded ad (full-screen ads, and banners read
 * from an in-app bid): an [AdAdapter] on the session and its features. A subclass makes its holder
 * in [bindAd]; [loadAd] binds it and starts tracking it (the holder carries its own VAST type).
 * A subclass that makes no holder (a bid-read banner whose session has no in-app bidding) tracks
 * nothing.
 */
abstract class BaseInterstitialAdapter internal constructor(
    adNetworkParams: AdSession,
    adAdapterModel: AdAdapterModel
) : AdAdapter(adNetworkParams, adAdapterModel, false) {

    /** The block detector: it takes the ad's WebView once that is found. */
    val sessionController: AdSessionController get() = blockDetector

    fun loadAd(ad: Any?, adPayload: AdPayload2, queryHandler: DataEnricher?) {
        bindAd(ad, adPayload)
        if (adObject != null) renderAd(adPayload.placementName, null, queryHandler)
    }
}

/** The name the bid-read verifiers give this base. */
typealias BaseMediationAdapter = BaseInterstitialAdapter
