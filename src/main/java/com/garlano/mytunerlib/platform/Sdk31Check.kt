/*
 * Returns true when the device runs Android 12 (API 31) or newer.
 */
package com.garlano.mytunerlib.platform

import android.os.Build

internal object Sdk31Check : () -> Boolean {
    override fun invoke(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
