package p.haeg.mediation

/**
 * Base of the verifiers whose ad holder is made per loaded ad (full-screen ads, and banners read
 * from an in-app bid): an [AdAdapter] on the session and its features. A subclass makes its holder
 * in [bindAd]; [loadAd] binds it and starts tracking it (the holder carries its own VAST type).
 */
abstract class BaseInterstitialAdapter internal constructor(
    adNetworkParams: AdSession,
    adAdapterModel: AdAdapterModel
) : AdAdapter(adNetworkParams, adAdapterModel, false) {

    /** The session's event bus, the name the subclasses dispatch on. */
    val eventDispatcher: EventBus get() = listener

    /** The block detector: it takes the ad's WebView once that is found. */
    val sessionController: AdSessionController get() = blockDetector

    fun loadAd(ad: Any?, adPayload: AdPayload2, queryHandler: DataEnricher?) =
        loadAd(ad, adPayload, null, queryHandler)
}

/** The name the bid-read verifiers give this base. */
typealias BaseMediationAdapter = BaseInterstitialAdapter
