/*
 * XORs a string's bytes with the app's package name, repeated cyclically, then renders each result
 * byte through byteFormatLambda and joins the pieces with no separator.
 */
package com.garlano.mytunerlib.app

import android.content.Context

internal object XorDecoder {

    @JvmStatic
    fun xorWithPackageName(context: Context, input: String): String {
        val byteArray = input.toByteArray()
        val packageNameBytes = context.packageName.toByteArray()
        val outByteArray = ByteArray(byteArray.size)

        // An empty input gives an empty string.
        for (index in byteArray.indices) {
            // Key bytes repeat by index modulo their length, so with a 3-byte name, input byte 5
            // uses key byte 2.
            outByteArray[index] = (byteArray[index].toInt() xor packageNameBytes[index % packageNameBytes.size].toInt()).toByte()
        }
        return outByteArray.joinToString("", transform = byteFormatLambda)
    }
}
