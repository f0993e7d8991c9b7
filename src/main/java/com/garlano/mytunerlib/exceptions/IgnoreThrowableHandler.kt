/*
 * Throwable handler that drops every error passed to it.
 */
package com.garlano.mytunerlib.exceptions

internal object IgnoreThrowableHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // No-op
    }
}
