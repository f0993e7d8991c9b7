package com.tappx.ads

import android.app.Application
import com.garlano.android.setListTypeUpdateValueAndAnalyticsAction
import com.garlano.ituner.analytics2.AnalyticsManager2

/** The home header's list/grid switch: applies each choice as every list-type switch does. */
class ListTypeTracker(application: Application, analyticsManager: AnalyticsManager2) {
    private val action = setListTypeUpdateValueAndAnalyticsAction(application, analyticsManager)

    fun applyState(useGrid: Boolean) = action(useGrid)
}
