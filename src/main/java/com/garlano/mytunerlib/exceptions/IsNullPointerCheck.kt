/*
 * Predicate that returns true only for NullPointerException and its subclasses.
 */
package com.garlano.mytunerlib.exceptions

internal object IsNullPointerCheck : (Throwable) -> Boolean {
    override fun invoke(throwable: Throwable): Boolean {
        return throwable is NullPointerException
    }
}
