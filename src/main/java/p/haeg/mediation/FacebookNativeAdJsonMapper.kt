package p.haeg.mediation

/** The JSON of a Facebook native ad: what its data reader ([FacebookNativeAd]'s) read, no fallback. */
typealias FacebookNativeAdJsonMapper = AdDataParser
