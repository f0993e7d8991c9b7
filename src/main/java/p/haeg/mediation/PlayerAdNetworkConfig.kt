package p.haeg.mediation

/** The name the player configuration delegates give [AdNetworkConfig3], a network's config. */
typealias PlayerAdNetworkConfig = AdNetworkConfig3
