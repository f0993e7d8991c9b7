/*
 * Reads the shared Ref.LongRef on every call, so later writes to it are returned.
 */
package com.garlano.mytunerlib.database.defaults

import kotlin.jvm.internal.Ref

class CounterGetter(private val counter: Ref.LongRef) : () -> Long {
    override fun invoke(): Long = counter.element
}
