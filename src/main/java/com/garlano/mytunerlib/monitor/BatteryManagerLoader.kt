/*
 * Looks up the battery system service from the owner's application context and yields null when
 * the lookup throws or returns another type.
 */
package com.garlano.mytunerlib.monitor

import android.content.Context
import android.os.BatteryManager

class BatteryManagerLoader(private val owner: BatteryPlayEventProvider) : () -> BatteryManager? {
    override fun invoke(): BatteryManager? {
        return try {
            owner.context.applicationContext.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        } catch (_: Throwable) {
            null
        }
    }
}
