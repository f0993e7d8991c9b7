/*
 * Joins StringProvider fragments into one string and uppercases only the first fragment. Using
 * Locale.ROOT keeps the result the same on every device locale, and version() appears at both
 * ends.
 */
package com.garlano.mytunerlib.location

import java.util.Locale

class CompactKeyBuilder(
        private val source: StringProvider
) : () -> String {
    override fun invoke(): String = source.compactKeyHead().uppercase(Locale.ROOT) + source.version() + source.repeatedPart() + source.buildId() + source.compactKeyPart() + source.upperKeyTail() + source.sharedPart() + source.version()
}
