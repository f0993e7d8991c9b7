package p.haeg.mediation

/** A value read out of an ad object by [AdDataProvider.getMarkupAsString]: text, or a map. */
class MarkupResult(val primary: String?, val secondary: Map<*, *>?)
