/*
 * Pulls a cache-id snippet out of raw ad text and runs config-supplied regexes over it.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails

internal object RawDataParser {

    fun extractCacheId(rawData: String): String? {
        var cacheId = findValueByKey("hb_cache_id", rawData)
        if (cacheId == null) cacheId = findValueByKey("?uuid\\", rawData)
        if (cacheId == null) cacheId = findValueByKey("ucTagData.uuid", rawData)
        return cacheId
    }

    fun findValueByKey(key: String, data: String): String? {
        // Only the first occurrence counts, and the snippet starts with the key itself. For
        // example, the key at index 5 of a 300-character string yields characters 5 through 104.
        val position = data.indexOf(key)
        if (position >= 0) {
            // Up to 100 characters starting at the key
            val cacheId = data.substring(position, minOf(position + 100, data.length))
            return cacheId
        }
        return null
    }

    fun extractMatchedValue(configList: List<RefStringConfigAdNetworksDetails>?, data: String): String? {
        // Configs are tried in order, and the first regex with any match returns the whole matched
        // text. A null list, or data containing none of the three keys, gives null.
        configList?.forEach {
            val jsonData = extractCacheId(data)
            if (jsonData != null) {
                val regex = Regex(it.reg)
                val matchResult = regex.findAll(jsonData).firstOrNull()
                if (matchResult != null) {
                    return matchResult.value
                }
            }
        }
        return null
    }
}
