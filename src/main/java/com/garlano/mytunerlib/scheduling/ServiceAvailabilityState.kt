package com.garlano.mytunerlib.scheduling

import com.garlano.mytunerlib.core.db.model.types.AvailableState
import com.garlano.mytunerlib.core.db.model.types.UnavailableState
import com.garlano.mytunerlib.diagnostics.filters.PermissionChecker

internal class ServiceAvailabilityState(private val host: RadioSessionManager) : () -> Any {
    override fun invoke(): Any {
        // Available only when hasPermission returns exactly true; a false or null result gives
        // UnavailableState.
        val isAvailable = PermissionChecker.hasPermission(host.context) == true
        return if (isAvailable) AvailableState else UnavailableState
    }
}
