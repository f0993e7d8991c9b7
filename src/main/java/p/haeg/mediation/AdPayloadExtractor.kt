package p.haeg.mediation

/** The name the Vungle rewarded holders give the Vungle ad's data reader. */
typealias AdPayloadExtractor = InterstitialTracker
