package p.haeg.mediation

/** The per-network holder that `AdNetworkRouter` resolves: [AdInstanceHolder] (Java callers name that). */
typealias AdNetworkBase = AdInstanceHolder
