/*
 * A single-method callback that receives an enriched AdConfig, which may be null.
 */
package p.haeg.mediation

fun interface EnrichedParamsListener {
    fun onParamsEnriched(enrichedParams: AdConfig?)
}
