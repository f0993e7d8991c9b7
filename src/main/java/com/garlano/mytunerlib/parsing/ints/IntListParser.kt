package com.garlano.mytunerlib.parsing.ints

object IntListParser {
    @JvmStatic
    fun parseIntList(text: String): ArrayList<Int> {
        val tokens = text.split(',')
        val result = ArrayList<Int>()
        for (token in tokens) {
            // Tokens that are blank or not ints are skipped silently, so "1,,x,2" gives [1, 2].
            val value = token.trim().toIntOrNull()
            if (value != null) {
                result.add(value)
            }
        }
        return result
    }
}
