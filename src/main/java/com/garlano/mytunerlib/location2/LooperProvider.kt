/*
 * Calls HandlerThreadFactory.create with the owner's mutex wrapped as an exception-suppression
 * predicate, and returns that thread's looper, which may be null.
 */
package com.garlano.mytunerlib.location2

import android.os.Looper
import com.garlano.mytunerlib.diagnostics.filters.HandlerThreadFactory

internal class LooperProvider(
    @JvmField val owner: LocationProvider2
) : () -> Looper? {
    override fun invoke(): Looper? = HandlerThreadFactory.create(ExceptionSuppressionFunction(owner.mutex))
        .getLooper()
}
