/*
 * A singleton function object that callers invoke to get a pair of uncompleted deferreds.
 */
package com.garlano.mytunerlib.location2

import com.garlano.mytunerlib.location.TimedDeferredPair
import kotlinx.coroutines.CompletableDeferred

/** Produces a [TimedDeferredPair] holding two fresh deferreds. */
internal object DeferredPairFactory : () -> TimedDeferredPair {
    /**
     * Each call constructs new deferreds, so no two returned pairs share state.
     */
    override fun invoke(): TimedDeferredPair = TimedDeferredPair(
        CompletableDeferred(),
        CompletableDeferred(),
    )
}
