package p.haeg.mediation

/** The name most of the insides give [AdPayload2], the data a mediation hands on with an ad. */
typealias MediatorExtraData = AdPayload2
