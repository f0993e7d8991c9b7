/*
 * Starts checkSessionTooltip in a new coroutine on Dispatchers.IO within the receiver scope and
 * returns its Job, keeping the remote config and preference reads off the main thread.
 */
package com.tordato.countryradios.screens.common.tooltips

import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.screens.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.verifySessionTooltip(
    remoteConfig: CountryRadiosUIRemoteConfig,
    activity: MainActivity,
) = launch(Dispatchers.IO) {
    checkSessionTooltip(remoteConfig, activity)
}
