package p.haeg.mediation

/** The InMobi native's JSON mapper: the JSON its reader ([AdReporter]) found, no fallback. */
typealias InMobiNativeCollector = AdDataParser
