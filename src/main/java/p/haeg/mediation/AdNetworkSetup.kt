package p.haeg.mediation

/** The callers' name for an adapter's features, `AdAdapterModel` (built from the same `FeaturesParams`). */
internal typealias AdNetworkSetup = AdAdapterModel
