/*
 * Ignores the given task list and always returns an empty set.
 */
package com.garlano.mytunerlib.scheduling

internal object EmptySetProvider : (List<Any?>) -> Set<Any?> {
    override fun invoke(@Suppress("UNUSED_PARAMETER") tasks: List<Any?>): Set<Any?> = emptySet()
}
