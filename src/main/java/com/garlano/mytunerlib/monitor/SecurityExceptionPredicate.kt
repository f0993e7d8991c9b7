/*
 * Matches only SecurityException and its subclasses; any other throwable yields false.
 */
package com.garlano.mytunerlib.monitor

object SecurityExceptionPredicate : (Throwable) -> Boolean {
    override fun invoke(it: Throwable): Boolean = it is SecurityException
}
