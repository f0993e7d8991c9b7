package p.haeg.mediation

/** The name most adapters give [AdSession], the per-ad session they are built with. */
typealias AdNetworkParams = AdSession
