package p.haeg.mediation

/** The part of an ad's report ([AdConfig]) an enricher fills in: its tag, its HTML or its content. */
enum class DataEnricherKey { TAG, HTML, CONTENT }

/** The names the enrichers give [DataEnricherKey]. */
typealias EnricherType = DataEnricherKey
typealias EnricherKey = DataEnricherKey
typealias EnrichmentType = DataEnricherKey
typealias DataEnricherType = DataEnricherKey
typealias ContentType = DataEnricherKey

/** The names the enrichers give [EnrichedParamsListener], the callback that gets the enriched report. */
typealias DataEnricherCallback = EnrichedParamsListener
typealias EnrichmentCallback = EnrichedParamsListener
