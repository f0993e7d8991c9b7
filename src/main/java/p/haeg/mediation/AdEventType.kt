package p.haeg.mediation

/** The event bus's events under the name most callers use (Java callers name [AdEvent]). */
typealias AdEventType = AdEvent
