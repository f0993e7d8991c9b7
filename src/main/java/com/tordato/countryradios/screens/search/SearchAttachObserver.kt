package com.tordato.countryradios.screens.search

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tordato.countryradios.screens.podcasts.PodcastsFragment

/**
 * Once the host activity is created, the podcasts screen starts observing its list (if its view is
 * there by then); the observer then leaves the activity's [lifecycle].
 */
class SearchAttachObserver(private val lifecycle: Lifecycle, private val fragment: PodcastsFragment) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        fragment.verifyObserveViewModel()
        lifecycle.removeObserver(this)
    }
}
