// ContinuationImpl and Result's raw value are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.garlano.mytunerlib.location2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class GetLastLocationContinuation(
    @JvmField val owner: LocationProvider2,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    @JvmField var label = 0

    @JvmField var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw resume value, failure included.
        this.result = result.value
        // The sign bit marks the call below as started; a resumption then carries its result and
        // completes this continuation instead of starting the call again.
        if (label and Int.MIN_VALUE != 0) return result.getOrThrow()
        label = label or Int.MIN_VALUE
        return suspend { owner.flushLocationsWithTimeout(0L) }.startCoroutineUninterceptedOrReturn(this)
    }
}
