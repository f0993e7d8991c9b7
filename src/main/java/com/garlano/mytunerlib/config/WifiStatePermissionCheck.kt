/*
 * Mirrors the network-state check for ACCESS_WIFI_STATE: a no-argument Boolean function holding a
 * Context, answered fresh by PermissionChecker on every invocation.
 */
package com.garlano.mytunerlib.config

import android.Manifest
import android.content.Context

import com.garlano.mytunerlib.diagnostics.filters.PermissionChecker

/**
 * Sibling of [NetworkStatePermissionCheck] for the WIFI_STATE permission.
 */
class WifiStatePermissionCheck(
    private val context: Context,
) : () -> Boolean {
    override fun invoke(): Boolean =
        PermissionChecker.isGranted(
            context,
            Manifest.permission.ACCESS_WIFI_STATE,
        )
}
