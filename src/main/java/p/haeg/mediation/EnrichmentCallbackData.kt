/*
 * Groups an ad config with the callback and enricher keys that go with it.
 */
package p.haeg.mediation

data class EnrichmentCallbackData(
    val params: AdConfig,
    val callback: EnrichmentCallback,
    val enricherKeys: List<EnricherKey>,
)
