package com.tappx.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.screens.podcasts.PodcastsFragment
import com.tordato.radios.ma.R

/** The app's broadcast receivers merged under one name. */
object k1 {
    /**
     * Class id 15: the podcasts tab's ([owner] the `PodcastsFragment`): a changed favourite
     * redraws the rows (their hearts), a changed list/grid choice is applied to the list.
     */
    @JvmStatic
    fun a(owner: Any, classId: Int): BroadcastReceiver = when (classId) {
        15 -> object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val fragment = owner as PodcastsFragment
                val adapter = fragment.adapter ?: return
                when (intent.action) {
                    "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> adapter.updateAllViews()
                    "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                        adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
                        adapter.refreshLayoutForNativeAds(context)
                    }
                }
            }
        }
        else -> throw IllegalArgumentException("class id $classId")
    }
}
