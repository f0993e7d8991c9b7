package p.haeg.mediation

/** The myTarget banner configuration: the "banner" section of the network's SDK configuration. */
internal typealias MyTargetAdConfig = BaseAdConfig
