package p.haeg.mediation

/** The adapters' other name for the mediator data ([AdPayload2], also [MediatorExtraData]). */
typealias AdPayload = AdPayload2
