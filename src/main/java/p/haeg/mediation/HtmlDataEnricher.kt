/*
 * Supplies the TAG and HTML values of an AdConfig for enrichment. Each is a lambda that logs the
 * raw value and returns it Base64-decoded when it looks like Base64. Both pairs are handed to
 * requestEnrichment from DataEnricher2, which runs on the given dispatcher.
 */
package p.haeg.mediation

import android.util.Base64
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class HtmlDataEnricher(dispatcher: CoroutineDispatcher = Dispatchers.Default) :
    DataEnricher2(dispatcher), DataEnricher {

    override fun enrichData(params: AdConfig, dataEnricherCallback: DataEnricherCallback) {
        val enrichmentPairs = arrayOf(
            EnrichmentType.TAG to {
                DebugLog.logger.log(params.tag)
                params.tag?.decodeIfBase64()
            },
            EnrichmentType.HTML to {
                DebugLog.logger.log(params.html)
                params.html?.decodeIfBase64()
            }
        )
        requestEnrichment(params, dataEnricherCallback, *enrichmentPairs)
    }


    /**
     * Null, empty and non-Base64 strings are returned unchanged. A decode that throws is logged
     * and also yields the original string, so callers receive either UTF-8 text or the input.
     */
    private fun String?.decodeIfBase64(): String? {
        return if (this == null || this.isEmpty() || !isBase64(this)) this else try {
            String(Base64.decode(this, Base64.DEFAULT), StandardCharsets.UTF_8)
        } catch (e: Exception) {
            ErrorLogger.log(e)
            this
        }
    }
}
