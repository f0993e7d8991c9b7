/*
 * Creates a new coroutine dispatcher on each call, backed by a Handler on the host's looper, so
 * dispatched work runs on that looper's thread.
 */
package com.garlano.mytunerlib.platform

import android.os.Handler
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

internal class MainHandlerContextProvider(private val host: TelephonyRadioSource) : () -> HandlerDispatcher {
    override fun invoke(): HandlerDispatcher {
        return Handler(host.looper).asCoroutineDispatcher()
    }
}
