package p.haeg.mediation

/** The callers' name for an ad network's per-ad listener, `AdListener2`. */
typealias AdNetwork = AdListener2
