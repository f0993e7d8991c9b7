/*
 * Turns main-screen user actions from the view model into UI effects and supplies three bottom-bar
 * tab click handlers. A search bar click records first-session analytics and then opens search. An
 * item click opens the detail screen for a podcast, or starts playback through the activity's
 * media controller for another playable. The two home tab actions do nothing here. Each class only
 * holds the activity and works through its binding, view model connection and navigation
 * controller.
 */
package com.tordato.countryradios.screens.main

import com.google.android.material.bottomnavigation.BottomNavigationView
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.radios.ma.R
import de.pellatec.truth.findNavController
import java.io.Serializable

/**
 * Implementing the function type lets an instance be passed anywhere a lambda taking a UserAction
 * is expected.
 */
internal class ObserveViewModelLambda(
    private val activity: MainActivity
) : (MainActivityViewModel.UserAction) -> Unit {

    override operator fun invoke(viewState: MainActivityViewModel.UserAction) {
        when (viewState) {
            is MainActivityViewModel.UserAction.DeeplinkSelectHomeTab -> {
            }
            is MainActivityViewModel.UserAction.TooltipHighlightHomeTab -> {
            }
            MainActivityViewModel.UserAction.ClickedSearchBar -> {
                // Analytics run only while the session count is zero or one. The first-click event
                // fires once, because disableFirstClick marks it done, but the any-click event
                // fires on every search click in that session.
                if (MyApplication.instance.appUsageTrackerModule.getSessionsCount() <= 1) {
                    if (!MyApplication.instance.appUsageTrackerModule.hasExecutedFirstClick()) {
                        MyApplication.instance.appUsageTrackerModule.disableFirstClick()
                        activity.analytics.firstSessionFirstClickSearch()
                    }
                    activity.analytics.firstSessionAnyClick(AnalyticsManager2.FirstSessionClicks.Search)
                }
                // Navigation to search happens whatever the session count.
                activity.findNavController().navigate(R.id.action_to_searchFragment, Bundle())
            }
            is MainActivityViewModel.UserAction.ClickedItem -> {
                val item = viewState.item
                // Podcast is tested first, so a podcast item always opens its detail screen and
                // never starts playback. An item that is neither type is ignored.
                if (item is Podcast) {
                    activity.findNavController().navigate(R.id.action_to_podcastDetailFragment, Bundle().apply {
                        // Same argument rule as for deeplinks: Parcelable if Podcast implements
                        // it, otherwise Serializable, otherwise a throw before navigate runs.
                        if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
                            putParcelable("argPodcast", item as Parcelable)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                                throw UnsupportedOperationException(
                                    Podcast::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                                )
                            }
                            putSerializable("argPodcast", item as Serializable)
                        }
                    })
                } else if (item is Playable) {
                    val mediaController = activity.connection.mediaController
                    // With no connected controller the click is dropped silently, and no ad,
                    // zapping check or play use case runs.
                    if (mediaController != null) {
                        // The statistics source travels in the extras under "tordato.STATISTICS".
                        // The Bundle is sized for that single entry.
                        mediaController.transportControls.playFromMediaId(
                            item.mediaID,
                            Bundle(1).apply { putString("tordato.STATISTICS", viewState.statisticsOpenSource) }
                        )
                        // These three follow-ups run only after a play request was actually sent.
                        AdManager.showInterstitial()
                        val app = CountryRadiosApplication.instance
                        app.facebookGoalEvents.checkReachedFourZappings()
                        ClickedPlayUseCase(app).invoke()
                    }
                }
            }
        }
    }
}

/**
 * Setting selectedItemId on BottomNavigationView runs its selection handling as a tap on that tab
 * would. The cast throws if crBottombar is not a BottomNavigationView.
 */
internal class FavoritesTabClick(
    private val activity: MainActivity
) : (View) -> Unit {

    override operator fun invoke(view: View) {
        (activity.binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_favorites
    }
}

internal class PodcastsTabClick(
    private val activity: MainActivity
) : (View) -> Unit {

    override operator fun invoke(view: View) {
        (activity.binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_podcasts
    }
}

internal class PreferencesTabClick(
    private val activity: MainActivity
) : (View) -> Unit {

    override operator fun invoke(view: View) {
        (activity.binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_preferences
    }
}
