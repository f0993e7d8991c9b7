/*
 * Concatenates three StringProvider fragments, unchanged, into one string.
 */
package com.garlano.mytunerlib.location

class TripleKeyBuilder(
        private val source: StringProvider
) : () -> String {
    override fun invoke(): String = source.tripleKeyHead() + source.sharedPart() + source.platform()
}
