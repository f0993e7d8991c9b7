package com.garlano.mytunerlib.flow3

/** A throwable `device.ErrorReporter` hands to its listener, with whether it was fatal and rethrown. */
class StoreEvent(
    @JvmField val error: Throwable,
    @JvmField val fatal: Boolean,
    @JvmField val rethrown: Boolean,
)
