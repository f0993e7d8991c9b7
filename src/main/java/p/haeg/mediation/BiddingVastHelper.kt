package p.haeg.mediation

/** The name the Prebid verifiers give the in-app-bid ad holder. */
internal typealias BiddingVastHelper = PrebidAdWrapper
