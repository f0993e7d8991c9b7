package p.haeg.mediation

import android.net.Uri
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails

/**
 * Text lookups of `PrebidCacheAdapter`: a Prebid cache id in the mediation's ad data or in a
 * native ad's cache URL.
 */
internal object DataLookup {

    /**
     * The first configured pattern that matches [data]: from where its key starts, at most its ml
     * characters are searched with its reg (a pattern without a key searches from the start).
     * Null when no pattern matches.
     */
    fun matchValue(patterns: List<RefStringConfigAdNetworksDetails>?, data: String): String? {
        patterns?.forEach { pattern ->
            val reg = pattern.reg ?: return@forEach
            val start = pattern.key?.let { data.indexOf(it) } ?: 0
            if (start < 0) return@forEach
            val window = data.substring(start, minOf(data.length, start + pattern.ml))
            reg.toRegex().find(window)?.let { return it.value }
        }
        return null
    }

    /** The value of the query parameter [key] in the URL [url]; null when it has none. */
    fun extractValue(key: String, url: String): String? = try {
        Uri.parse(url).getQueryParameter(key)
    } catch (e: Exception) {
        null
    }
}
