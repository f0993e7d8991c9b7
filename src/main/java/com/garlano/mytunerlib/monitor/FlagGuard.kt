/*
 * Holds the flag true while the suspending block runs, then sets it false and returns the block's
 * result.
 */
package com.garlano.mytunerlib.monitor

import java.util.concurrent.atomic.AtomicBoolean

object FlagGuard {
suspend fun <T> runWhileFlagged(flag: AtomicBoolean, block: suspend () -> T): T {
    flag.getAndSet(true)
    val result = block()
    flag.getAndSet(false)
    return result
}
}
