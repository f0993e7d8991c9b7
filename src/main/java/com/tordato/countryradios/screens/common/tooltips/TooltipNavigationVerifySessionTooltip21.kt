/*
 * Picks the tooltip from the TOOLTIPS remote-config value whose session number equals the app's
 * current session count. If the Balloon persistence store says it has not been shown yet, it hands
 * that tooltip to verifySessionTooltip2 on the main dispatcher.
 */
package com.tordato.countryradios.screens.common.tooltips

import com.garlano.ituner.MyApplication
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import com.tordato.countryradios.screens.main.MainActivity
import com.skydoves.balloon.BalloonPersistence
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.pellatec.truth.e0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.checkSessionTooltip(
    remoteConfig: CountryRadiosUIRemoteConfig,
    activity: MainActivity,
) {
    val sessionsNumber: Int =
        MyApplication.getInstance().appUsageTrackerModule.getSessionsCount()

    val remoteTooltipsValue = FirebaseRemoteConfig.getInstance().getValue("TOOLTIPS")

    // Only values coming from the defaults or the remote fetch are parsed
    val remoteTooltips: List<TooltipData> =
        if (
            remoteTooltipsValue.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT ||
            remoteTooltipsValue.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
        ) {
            // A thrown parse error is caught by runCatching and becomes an empty list, so a
            // malformed TOOLTIPS string shows no tooltip instead of crashing.
            remoteTooltipsValue.asString()
                .runCatching { e0.parseRoot(this) }
                .getOrDefault(emptyList()) as List<TooltipData>
        } else {
            emptyList()
        }

    // If several entries share a session number, the first in list order wins. For example, on
    // session 3 the first tooltip with showOnSessionNumber 3 is used. If none matches, the
    // function returns without launching anything.
    val sessionTooltip = remoteTooltips
        .firstOrNull { it.showOnSessionNumber == sessionsNumber }
        ?: return

    val preferenceName = sessionTooltip.getPreferenceName()
    // Only when the tooltip was not shown yet
    if (
        BalloonPersistence.getInstance(activity.applicationContext)
        .shouldShowUp(preferenceName, 1)
    ) {
        // The work is switched to Dispatchers.Main because verifySessionTooltip2 changes the
        // bottom navigation view.
        launch(Dispatchers.Main) {
            verifySessionTooltip2(activity, sessionTooltip)
        }
    }
}
