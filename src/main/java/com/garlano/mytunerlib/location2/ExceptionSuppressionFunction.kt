/*
 * Adapts an ApiErrors into a Throwable predicate by passing each throwable to its
 * shouldSuppressException.
 */
package com.garlano.mytunerlib.location2

import com.garlano.mytunerlib.sync.ApiErrors

internal class ExceptionSuppressionFunction(
    @JvmField val receiver: ApiErrors
) : (Throwable) -> Boolean {
    override fun invoke(throwable: Throwable): Boolean {
        return receiver.shouldSuppressException(throwable)
    }
}
