/*
 * Returns true when the device runs Android 10 (API 29) or newer.
 */
package com.garlano.mytunerlib.platform

import android.os.Build

internal object Sdk29Check : () -> Boolean {
    override fun invoke(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
