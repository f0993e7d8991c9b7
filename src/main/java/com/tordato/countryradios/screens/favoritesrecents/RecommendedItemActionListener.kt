package com.tordato.countryradios.screens.favoritesrecents

import androidx.lifecycle.lifecycleScope
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.tabitem.`HomeTabItemAdapter$OnItemActionListener`
import kotlinx.coroutines.launch

/** The recommended list's rows: a click plays the item, the heart toggles it with an undo. */
class RecommendedItemActionListener(private val fragment: RecommendedFragment) : `HomeTabItemAdapter$OnItemActionListener` {

    override fun onItemClicked(userSelectable: UserSelectable) = fragment.activityViewModel.playItem(userSelectable)

    override fun onFavoriteClicked(userSelectable: UserSelectable) {
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.toggleFavoriteWithUndo(userSelectable, this@RecommendedItemActionListener) }
    }

    override fun onItemLongClicked() {}
}
