package com.welnevo

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.tabitem.`HomeTabItemAdapter$OnItemActionListener`
import com.tordato.countryradios.screens.podcasts.PodcastsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The podcasts list's row listener (class id 21, [delegate] the `PodcastsFragment`): a click opens
 * the podcast (the first click of a first session is reported once), the heart toggles it as a
 * favourite.
 */
class a9(@JvmField val delegate: Any, @JvmField val classId: Int) : `HomeTabItemAdapter$OnItemActionListener` {

    override fun onItemClicked(userSelectable: UserSelectable) {
        val fragment = delegate as PodcastsFragment
        val tracker = MyApplication.instance.appUsageTrackerModule
        if (tracker.getSessionsCount() <= 1 && !tracker.hasExecutedFirstClick()) {
            tracker.disableFirstClick()
            fragment.analyticsManager.firstSessionFirstClickInPodcasts()
        }
        fragment.activityViewModel.userClickedItem(userSelectable as Podcast, null)
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    override fun onFavoriteClicked(userSelectable: UserSelectable) {
        val useCase = (delegate as PodcastsFragment).favoritesUseCase
        GlobalScope.launch(Dispatchers.IO) { useCase.toggleFavoriteSync(userSelectable as Podcast) }
    }

    override fun onItemLongClicked() {}
}
