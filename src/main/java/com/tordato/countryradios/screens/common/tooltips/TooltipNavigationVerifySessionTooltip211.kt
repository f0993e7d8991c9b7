/*
 * Shows a session tooltip on MainActivity according to its screen type, after checking the Balloon
 * persistence store again. HighlightHomeTab selects the home tab and posts a
 * TooltipHighlightHomeTab action to the activity's view model. Favorites does the same when
 * BETA_REGIONALS_ENABLED is off. Favorites with the flag on, Podcasts and Preferences anchor a
 * tooltip on their bottom-bar tab icon through TooltipUtils.showTooltipHelper, and pass a lambda
 * that selects that tab. Any other screen type does nothing, and since views are touched, callers
 * must be on the main thread.
 */
package com.tordato.countryradios.screens.common.tooltips

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ma.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.skydoves.balloon.BalloonPersistence
import android.view.View

internal fun verifySessionTooltip2(
    activity: MainActivity,
    sessionTooltip: TooltipData,
) {
    val preferenceName = sessionTooltip.getPreferenceName()
    val screenType = sessionTooltip.screenType
    // shouldShowUp with a limit of 1 is true only while the stored count for this preference name
    // is below one. So an already shown tooltip is skipped here even if this function is reached
    // without the earlier check.
    if (
        BalloonPersistence.getInstance(activity.applicationContext)
            .shouldShowUp(preferenceName, 1)
    ) {
        when (screenType) {
            is TooltipData.HighlightHomeTab -> {
                val screenTypeCurrent = screenType
                // The tab is set only when it differs, so an already selected home tab is not
                // selected a second time.
                if ((activity.binding.crBottombar as BottomNavigationView).selectedItemId != R.id.tab_home) {
                    (activity.binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_home
                }
                // In this branch no balloon is drawn here: the view model receives the message,
                // the HighlightHomeTab value and the preference name.
                activity.viewModel.postUserAction(
                    MainActivityViewModel.UserAction.TooltipHighlightHomeTab(
                        sessionTooltip.message,
                        screenTypeCurrent,
                        preferenceName,
                    )
                )
            }

            TooltipData.Favorites -> {
                // The flag is read from remote config at the moment the tooltip is handled, not
                // when the tooltip list was parsed.
                val allowRegionals = FirebaseRemoteConfig.getInstance()
                    .getBoolean("BETA_REGIONALS_ENABLED")
                if (allowRegionals) {
                    (activity.binding.crBottombar as BottomNavigationView).findViewById<View>(R.id.tab_favorites)
                        ?.let { icon ->
                            TooltipUtils.showTooltipHelper(
                                activity,
                                activity,
                                sessionTooltip.message,
                                R.drawable.icon_favorites_white,
                                icon,
                                preferenceName,
                                {
                                    (activity.binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_favorites
                                },
                            )
                        }
                } else {
                    if ((activity.binding.crBottombar as BottomNavigationView).selectedItemId != R.id.tab_home) {
                        (activity.binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_home
                    }
                    // With regionals off, the favorites tooltip falls back to highlighting the
                    // home tab. It passes a HighlightHomeTab built here with "FAVORITES" and two
                    // nulls, instead of a parsed screen type.
                    activity.viewModel.postUserAction(
                        MainActivityViewModel.UserAction.TooltipHighlightHomeTab(
                            sessionTooltip.message,
                            TooltipData.HighlightHomeTab("FAVORITES", null, null),
                            preferenceName,
                        )
                    )
                }
            }

            // Same pattern as Favorites with the flag on: the podcasts tab icon anchors the
            // tooltip, and the lambda given to the helper selects the podcasts tab.
            TooltipData.Podcasts -> {
                (activity.binding.crBottombar as BottomNavigationView).findViewById<View>(R.id.tab_podcasts)
                    ?.let { icon ->
                        TooltipUtils.showTooltipHelper(
                            activity,
                            activity,
                            sessionTooltip.message,
                            R.drawable.icon_podcasts_white,
                            icon,
                            preferenceName,
                            {
                                (activity.binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_podcasts
                            },
                        )
                    }
            }

            // The preferences tab icon anchors the tooltip with the settings drawable, and the
            // lambda selects the preferences tab.
            TooltipData.Preferences -> {
                (activity.binding.crBottombar as BottomNavigationView).findViewById<View>(R.id.tab_preferences)
                    ?.let { icon ->
                        TooltipUtils.showTooltipHelper(
                            activity,
                            activity,
                            sessionTooltip.message,
                            R.drawable.icon_settings_white,
                            icon,
                            preferenceName,
                            {
                                (activity.binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_preferences
                            },
                        )
                    }
            }

            else -> {}
        }
    }
}
