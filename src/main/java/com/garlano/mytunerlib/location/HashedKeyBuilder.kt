/*
 * Concatenates seven StringProvider fragments without changing their case, calling language()
 * twice.
 */
package com.garlano.mytunerlib.location

class HashedKeyBuilder(
        private val source: StringProvider
) : () -> String {
    override fun invoke(): String = source.upperKeyHead() + source.deviceKeyPart() + source.region() + source.language() + source.hashedKeyPart() + source.hostKey() + source.language()
}
