package p.haeg.mediation

/**
 * Wrapper class for enriching ad configuration data.
 *
 * This class delegates the data enrichment process to the `HtmlDataEnricher` instance,
 * passing the ad parameters and the provided callback on to it.
 *
 * @property enricher The instance of `HtmlDataEnricher` used to perform the actual data enrichment.
 */
class DataEnricherWrapper : DataEnricher {

    /**
     * Each wrapper owns its own enricher instance.
     */
    private val enricher = HtmlDataEnricher()

    override fun enrichData(params: AdConfig, dataEnricherCallback: EnrichedParamsListener) {
        // The params and callback are passed through unchanged, and nothing is done here before or
        // after.
        enricher.enrichData(params, dataEnricherCallback)
    }
}
