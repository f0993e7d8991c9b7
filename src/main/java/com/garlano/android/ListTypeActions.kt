package com.garlano.android

import android.app.Application
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.radios.ma.R

/**
 * What choosing list or grid does, wherever it is chosen: the choice is stored, the lists that
 * show it are told through the LIST_PRESENTATION_TYPE_CHANGED event, and analytics records it.
 */
fun setListTypeUpdateValueAndAnalyticsAction(application: Application, analyticsManager: AnalyticsManager2): (Boolean) -> Unit =
    { useGrid ->
        PreferencesHelpers.setBooleanSetting(application, R.string.pref_key_best_list_is_grid, useGrid)
        EventsHelper.sendEvent(application, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        analyticsManager.setCurrentListingType(useGrid)
    }
