package p.haeg.mediation

/** The Kotlin callers' name for the kind of an ad's content, `VastType` (Java files name `VastType`). */
typealias AdEventListener = VastType
