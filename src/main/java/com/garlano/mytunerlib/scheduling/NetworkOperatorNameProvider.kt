/*
 * Reads the network operator name from the host context's telephony service, giving null when that
 * service is missing or any throwable is raised during lookup.
 */
package com.garlano.mytunerlib.scheduling

import android.content.Context
import android.telephony.TelephonyManager

internal class NetworkOperatorNameProvider(private val host: RadioSessionManager) : () -> String? {
    override fun invoke(): String? = try {
        val telephonyManager = host.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        telephonyManager?.networkOperatorName
    } catch (t: Throwable) {
        null
    }
}
