package p.haeg.mediation

/** The name the rewarded configs and reward interceptors give [AdTimingConfig]. */
typealias ConnectivityState = AdTimingConfig
