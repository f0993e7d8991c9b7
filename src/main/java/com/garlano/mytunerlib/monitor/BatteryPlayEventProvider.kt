package com.garlano.mytunerlib.monitor

import android.content.Context

/** Battery readings' source: [BatteryManagerLoader] looks the battery service up in [context]. */
class BatteryPlayEventProvider(val context: Context)
