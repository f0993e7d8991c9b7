/*
 * Splits comma-separated text into trimmed Long values, keeping their order.
 */
package com.garlano.mytunerlib.parsing

object LongListParser {
    fun parseLongList(text: String): ArrayList<Long> {
        val tokens = text.split(',')
        val result = ArrayList<Long>(tokens.size)
        for (token in tokens) {
            // A non-numeric token, such as the single empty one that empty input yields, throws
            // NumberFormatException.
            result.add(token.trim().toLong())
        }
        return result
    }
}
