/*
 * Takes the first StreamTitle='...'; pair, matched in any letter case and stopping at the first
 * ';. An input with no such pair gives an empty string.
 */
package com.garlano.mytunercustomplayer

import java.util.regex.Pattern

object IcyMetadataParser {
    // Extracts the trimmed StreamTitle value from raw Icy metadata
    @JvmStatic
    fun parse(rawIcyMetadata: String): String {
        val pattern = Pattern.compile("StreamTitle='(.*?)';", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(rawIcyMetadata)

        return if (matcher.find()) {
            if (matcher.groupCount() > 0) {
                matcher.group(1)?.trim() ?: ""
            } else ""
        } else ""
    }
}
