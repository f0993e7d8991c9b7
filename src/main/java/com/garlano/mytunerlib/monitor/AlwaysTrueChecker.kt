/*
 * A no-argument function object that returns true on each call.
 */
package com.garlano.mytunerlib.monitor

object AlwaysTrueChecker : () -> Any {
    override fun invoke(): Any = true
}
