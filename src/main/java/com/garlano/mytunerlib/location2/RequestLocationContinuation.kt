// ContinuationImpl and Result's raw value are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.garlano.mytunerlib.location2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class RequestLocationContinuation(
    @JvmField val owner: LocationProvider2,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    @JvmField var label = 0

    @JvmField var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the raw resume value, which may be an encoded failure.
        this.result = result.value
        // The sign bit marks requestCurrentLocation as started; a resumption returns its result
        // rather than calling it fresh.
        if (label and Int.MIN_VALUE != 0) return result.getOrThrow()
        label = label or Int.MIN_VALUE
        return suspend { owner.requestCurrentLocation(0, null) }.startCoroutineUninterceptedOrReturn(this)
    }
}
