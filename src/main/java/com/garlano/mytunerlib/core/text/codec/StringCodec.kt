package com.garlano.mytunerlib.core.text.codec

import com.google.gson.JsonObject
import java.util.LinkedHashMap

/**
 * Codec for a simple lookup/scramble scheme:
 * - decode looks up the reversed byte key in the table from [mapProvider]
 * - the stored value keeps only the digits between separators
 */
 object StringCodec {

    /**
     * Volatile so that a provider assigned on one thread is seen by decode calls on others.
     */
    @Volatile
    var mapProvider: () -> Map<String, String> = ThrowingMapProvider

    // Characters used for matching/encoding
    val letterRange by lazy(LetterRangeProvider)

    // Separator letter
    val separator by lazy(RandomLetterProvider)

    @JvmStatic
    fun decodeInt(value: Int): Int {
        // The int's decimal text is the lookup key. The decoded value must parse as an Int, or
        // toInt throws.
        return decode("$value").toInt()
    }

    /** Decode a protected string using the provided map. */
    @JvmStatic
    fun decode(encoded: String): String {
        val map = mapProvider()
        return decodeWith(encoded, map)
    }

    /** Decode with an explicitly given table. */
    @JvmStatic
    fun decodeWith(encoded: String, table: Map<String, String>): String {
        // This builds the key the same way buildTable does: decimal byte values concatenated, then
        // reversed. For example, "AB" gives 65 and 66, so "6566" becomes "6656".
        val reversed = encoded.toByteArray().map { it.toInt() }.joinToString("")
        val originalKey = reversed.reversed()
        val protected = table[originalKey] ?: throw Throwable(encoded)
        // The minus sign is kept because bytes at or above 0x80 are negative and were written with
        // their sign.
        val binary = protected.filter { it.isDigit() || it == separator || it == '-' }
        // Empty pieces are skipped so that adjacent separators do not produce bogus bytes.
        val unScrambled = binary.split(separator).filter { it.isNotEmpty() }
            .map { it.toInt().toByte() }.toByteArray()
        return String(unScrambled)
    }

    /** Build a scrambled table from the provided json. */
    @JvmStatic
    fun buildTable(json: JsonObject): LinkedHashMap<String, String> {
        val result = LinkedHashMap<String, String>()
        for (item in json.keySet()) {
            val key = item.toByteArray().map { it.toInt() }.joinToString("").reversed()
            val value = json.get(item).asString.toByteArray()
            // Each byte's decimal value is followed by the separator, except for the last. Every
            // piece then gets a random letter, and a final letter that is never the separator is
            // appended.
            val scrambled = value.mapIndexed { index, byte ->
                        val suffix = if (index != value.size - 1) "$separator" else ""
                        "$byte$suffix"
                    }.flatMap { listOf(it, RandomLetterProvider()) } +
                    listOf(letterRange.filterNot { it == separator }.random())
            result[key] = scrambled.joinToString(separator = "")
        }
        return result
    }

    /** Convenience decode with default fallback when decoding fails. */
    @JvmStatic
    fun decodeOrDefault(encoded: String, defaultValue: String): String = try {
        // Any Throwable is caught here, including the one thrown when mapProvider was never set,
        // and a missing key.
        decode(encoded)
    } catch (_: Throwable) {
        defaultValue
    }
}
