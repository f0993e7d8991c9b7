/*
 * Single-method interface, so a lambda can enrich an AdConfig through a callback.
 */
package p.haeg.mediation

fun interface DataEnricher {
    fun enrichData(params: AdConfig, dataEnricherCallback: DataEnricherCallback)
}
