package p.haeg.mediation

/** The name the Prebid adapters give [AdNetworkConfig3] (its "p_uuid", "p_data" sections). */
typealias PrebidConfig = AdNetworkConfig3
