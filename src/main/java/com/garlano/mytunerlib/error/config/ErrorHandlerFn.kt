package com.garlano.mytunerlib.error.config

import com.garlano.mytunerlib.device.ErrorListener
import com.garlano.mytunerlib.flow3.StoreEvent

/** The error listener `device.ErrorReporter.setHandlers` installs: each reported event goes to [onReport]. */
class ErrorHandlerFn(private val config: Any?, private val onReport: (StoreEvent) -> Unit) : ErrorListener {
    override fun report(storeEvent: StoreEvent) = onReport(storeEvent)

    override fun reportUnhandled() {}
}
