package de.pellatec.truth

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/** The SDK's flow operators as its code calls them. */
object k {
    /** `catch`: [action] handles what [flow] throws (the flags are the call's defaults mask). */
    @JvmStatic
    fun <T> g(flow: Flow<T>, action: suspend (FlowCollector<T>, Throwable) -> Unit, flags: Int): Flow<T> =
        flow.catch { action(this, it) }
}
