/*
 * Implements DataEnricher by passing each request and callback unchanged to the single
 * HtmlDataEnricher this instance holds.
 */
package p.haeg.mediation

internal class DataEnricherProvider : DataEnricher {
    private val dataEnricher = HtmlDataEnricher()

    override fun enrichData(
        params: AdConfig,
        dataEnricherCallback: DataEnricherCallback
    ) {
        dataEnricher.enrichData(params, dataEnricherCallback)
    }
}
