package p.haeg.mediation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Data enricher for the TAG and HTML content of [AdConfig].
 *
 * Rewrites `file:///` URLs in that content to the `mobile-sdk-file://` scheme.
 */
class AdEventSink(dispatcher: CoroutineDispatcher = Dispatchers.Default) : DataEnricher2(dispatcher), DataEnricher {

    /**
     * Both the TAG and HTML content go through the same rewrite, and each is enriched
     * independently of the other.
     */
    override fun enrichData(params: AdConfig, dataEnricherCallback: EnrichedParamsListener) {
        requestEnrichment(
            params, dataEnricherCallback,
            ContentType.TAG to {
                rewriteFileUrls(params.tag)
            },
            ContentType.HTML to {
                rewriteFileUrls(params.html)
            }
        )
    }

    companion object {
        /**
         * A null input gives null.
         */
        fun rewriteFileUrls(input: String?): String? {
            return input?.let {
                val pattern = Regex("file:///[\\w\\d./_-]+\\.")
                pattern.replace(it) { matchResult ->
                    matchResult.value.replace("file:///", "mobile-sdk-file://")
                }
            }
        }
    }
}
