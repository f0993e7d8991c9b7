package p.haeg.mediation

/** The name some of the insides give [ReflectionId]. */
typealias AdViewType = ReflectionId
