// ContinuationImpl and Result's raw value are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.garlano.mytunerlib.location2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class LocationTimeContinuation(
    @JvmField val source: LocationProvider2,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    /**
     * Survives suspension so elapsed time can be measured after resuming.
     */
    @JvmField var startTime: Long = 0L

    @JvmField var label = 0

    @JvmField var result: Any? = null

    @JvmField var provider: LocationProvider2? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sign bit flags getRecentLocation as started; a resumption returns its result rather than
        // making a new call.
        if (label and Int.MIN_VALUE != 0) return result.getOrThrow()
        label = label or Int.MIN_VALUE
        return suspend { source.getRecentLocation(0L) }.startCoroutineUninterceptedOrReturn(this)
    }
}
