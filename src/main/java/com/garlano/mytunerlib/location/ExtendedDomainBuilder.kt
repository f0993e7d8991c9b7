/*
 * Joins StringProvider fragments into one string with five literal dots between groups.
 */
package com.garlano.mytunerlib.location

class ExtendedDomainBuilder(
        private val source: StringProvider
) : () -> String {
    /**
     * The provider is called again for each repeat of repeatedPart, tripleKeyHead and the others,
     * so every invoke recomputes each fragment rather than reusing one value.
     */
    override fun invoke(): String = source.domainHead() + source.repeatedPart() + source.domainPart() + "." + source.tripleKeyHead() + source.repeatedPart() + source.repeatedPart() + source.tripleKeyHead() + source.deviceKeyPart() + source.sharedPart() + "." + source.source() + source.deviceKeyMiddle() + source.upperKeyTail() + source.version() + source.repeatedPart() + source.compactKeyPart() + source.upperKeyTail() + "." + source.tripleKeyHead() + source.domainPart() + source.language() + "." + source.domainSuffix() + "." + source.queryKey()
}
