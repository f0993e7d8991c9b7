/*
 * Enriches an ad's content by unwrapping its VAST payload before it is serialized. enrichData
 * gives requestEnrichment a CONTENT task that rewrites ge_vast_content and then converts the
 * content to JSON. The dispatcher, Default unless another is passed, goes to the base enricher.
 */
package p.haeg.mediation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import org.json.JSONObject

class VastContentEnricher(
    ioDispatcher: CoroutineDispatcher = Dispatchers.Default
) : DataEnricher2(ioDispatcher),
    DataEnricher {

    override fun enrichData(adConfig: AdConfig, dataEnricherCallback: DataEnricherCallback) {
        requestEnrichment(
            adConfig,
            dataEnricherCallback,
            DataEnricherKey.CONTENT to {
                // The return value is unused because put changes the same JSONObject, so
                // toContentJson on the next line sees the rewrite.
                fixVastContent(adConfig.content)
                adConfig.content.toContentJson()
            },
        )
    }

    // Replaces a CDATA-wrapped VAST payload with its formatted inner content.
    private fun fixVastContent(input: JSONObject?): JSONObject? {
        return input?.let { json ->

            val content = json.optString("ge_vast_content", "")

            content?.let { xml ->
                if (xml.contains("</tns:Ad>")) {
                    val startIndex = xml.indexOf("<![CDATA[")
                    if (startIndex < 0) return input

                    val endIndex = xml.indexOf("]]>")
                    // Skips the marker's nine characters: a marker at index 20 starts the content
                    // at 29, which then runs to the first "]]>".
                    val actualStartIndex = startIndex + "<![CDATA[".length
                    val actualContent = AppUtils.safeSubstring(xml, actualStartIndex, endIndex)

                    return json.put("ge_vast_content", TextFormatter.format(actualContent))
                }
            }

            input
        }
    }

}
