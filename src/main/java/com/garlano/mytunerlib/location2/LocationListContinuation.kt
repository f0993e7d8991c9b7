// ContinuationImpl and Result's raw value are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.garlano.mytunerlib.location2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class LocationListContinuation(
    @JvmField val source: LocationProvider2,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    /**
     * Holds intermediate state across suspension points of getLastKnownLocations.
     */
    @JvmField var resultsBuffer: Array<Any?>? = null

    @JvmField var argsBuffer: Array<Any?>? = null

    @JvmField var result: Any? = null

    @JvmField var provider: LocationProvider2? = null

    @JvmField var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Raw resume value; a failure stays encoded here.
        this.result = result.value
        // Sign bit flags getLastKnownLocations as started; a re-entry returns its result rather
        // than calling it again.
        if (label and Int.MIN_VALUE != 0) return result.getOrThrow()
        label = label or Int.MIN_VALUE
        return suspend { source.getLastKnownLocations(0L) }.startCoroutineUninterceptedOrReturn(this)
    }
}
