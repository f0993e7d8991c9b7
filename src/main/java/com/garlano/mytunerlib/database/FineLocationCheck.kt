/*
 * Function value reporting whether PermissionChecker finds ACCESS_FINE_LOCATION granted for the
 * stored Context, checked again on every call.
 */
package com.garlano.mytunerlib.database

import android.Manifest
import android.content.Context
import com.garlano.mytunerlib.diagnostics.filters.PermissionChecker

class FineLocationCheck(private val context: Context) : () -> Boolean {
    override fun invoke(): Boolean = PermissionChecker.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
}
