/*
 * Builds one string from five StringProvider fragments, uppercasing only upperKeyHead with
 * Locale.ROOT so the result does not depend on the device locale.
 */
package com.garlano.mytunerlib.location

import java.util.Locale

class UpperKeyBuilder(
        private val source: StringProvider
) : () -> String {
    override fun invoke(): String = source.upperKeyHead().uppercase(Locale.ROOT) + source.region() + source.language() + source.sharedPart() + source.upperKeyTail()
}
