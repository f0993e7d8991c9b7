package p.haeg.mediation

/** What an [AdInstanceHolder] creates and a wrapper drives: the per-ad listener [AdListener2]. */
typealias AdNetworkHandler = AdListener2
