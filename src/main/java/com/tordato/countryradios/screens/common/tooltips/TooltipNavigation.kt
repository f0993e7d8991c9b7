package com.tordato.countryradios.screens.common.tooltips

import androidx.lifecycle.lifecycleScope
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.screens.main.MainActivity

/**
 * The main screen's way in to the session tooltip: the check runs in the activity's lifecycle
 * scope, so it stops with the activity.
 */
object TooltipNavigation {

    fun verifySessionTooltip(remoteConfig: CountryRadiosUIRemoteConfig, activity: MainActivity) {
        activity.lifecycleScope.verifySessionTooltip(remoteConfig, activity)
    }
}
