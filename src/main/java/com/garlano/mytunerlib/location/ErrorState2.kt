/*
 * Wraps a throwable as a result state whose equality and hash depend only on that throwable.
 */
package com.garlano.mytunerlib.location

import com.garlano.mytunerlib.events.ResultState

class ErrorState2(val throwable: Throwable) : ResultState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ErrorState2) {
            return false
        }
        // Defers to the throwable's equals, which is identity unless a subclass overrides it.
        return throwable == other.throwable
    }

    override fun hashCode(): Int = throwable.hashCode()

    override fun toString(): String = super.toString()
}
