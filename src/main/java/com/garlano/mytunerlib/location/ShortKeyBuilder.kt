/*
 * Builds one string from StringProvider fragments with only the region uppercased, using
 * Locale.ROOT.
 */
package com.garlano.mytunerlib.location

import java.util.Locale

class ShortKeyBuilder(
        private val source: StringProvider
) : () -> String {
    override fun invoke(): String = source.region().uppercase(Locale.ROOT) + source.compactKeyHead() + source.upperKeyTail() + source.source() + source.platform() + source.sharedPart() + source.language()
}
