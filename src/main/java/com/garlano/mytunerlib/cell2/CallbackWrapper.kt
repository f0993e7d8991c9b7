package com.garlano.mytunerlib.cell2

import com.garlano.mytunerlib.telemetry.SingletonBase

/** A foreground-state listener as the sync4 Store keeps it: each new state is handed to [listener]. */
class CallbackWrapper(@JvmField val listener: (SingletonBase) -> Unit)
