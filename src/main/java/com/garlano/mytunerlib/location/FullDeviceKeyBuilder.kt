/*
 * Concatenates nine StringProvider fragments into one string. Only domainHead is uppercased, and
 * Locale.ROOT keeps the casing the same whatever the device locale.
 */
package com.garlano.mytunerlib.location

import java.util.Locale

class FullDeviceKeyBuilder(
        private val source: StringProvider
) : () -> String {
    override fun invoke(): String = source.deviceKeyHead() + source.hostKey() + source.pathKey() + source.domainHead().uppercase(Locale.ROOT) + source.deviceKeyPart() + source.compactKeyPart() + source.sharedPart() + source.deviceKeyMiddle() + source.platform()
}
