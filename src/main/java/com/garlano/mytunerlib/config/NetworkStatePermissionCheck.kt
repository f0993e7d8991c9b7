/*
 * Wraps the network-state permission lookup as a no-argument Boolean function over a stored
 * Context; each call asks PermissionChecker again, and nothing is cached.
 */
package com.garlano.mytunerlib.config

import android.Manifest
import android.content.Context

import com.garlano.mytunerlib.diagnostics.filters.PermissionChecker

/**
 * Checks whether the `ACCESS_NETWORK_STATE` permission is granted.
 */
class NetworkStatePermissionCheck(
    private val context: Context,
) : () -> Boolean {
    override fun invoke(): Boolean =
        PermissionChecker.isGranted(
            context,
            Manifest.permission.ACCESS_NETWORK_STATE,
        )
}
