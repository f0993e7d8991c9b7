/*
 * Strips HTMLResource elements from the VAST string stored under one key of a JSON object,
 * changing that object in place and returning it.
 */
package p.haeg.mediation

import org.json.JSONObject

object VastContentRewriter {

    private const val VAST_CONTENT_KEY = "ge_vast_content"

    fun rewrite(json: JSONObject?): JSONObject? {
        return rewriteVastContent(json)
    }

    fun rewriteVastContent(input: JSONObject?): JSONObject? {
        input?.let {
            val content = it.optString(VAST_CONTENT_KEY, "")
            it.put(VAST_CONTENT_KEY, rewriteHtmlResourceTag(content))
        }
        return input
    }

    // Removes every <HTMLResource> element from the VAST content.
    private fun rewriteHtmlResourceTag(content: String?): String? {
        return content?.let {
            val pattern = Regex("<HTMLResource>.*?</HTMLResource>")
            // The lazy .*? stops at the nearest closing tag, so two elements on one line are
            // removed separately and the text between them stays.
            pattern.replace(it) { matchResult ->
                matchResult.value.replace(matchResult.value, "")
            }
        }
    }
}
