/*
 * Pairs an enricher type with a function that produces its value only when called.
 */
package p.haeg.mediation

data class DataEnricherParams(
    val type: DataEnricherType,
    val function: () -> Any?
)
