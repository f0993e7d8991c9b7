/*
 * Supplies true, typed as Any, on each invocation as a function.
 */
package com.garlano.mytunerlib.monitor

object AlwaysTrueSupplier : () -> Any {
    override fun invoke(): Any = true
}
