package com.welnevo

import androidx.lifecycle.lifecycleScope
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.favoritesrecents.RecentsFragment
import com.tordato.countryradios.screens.home.tabitem.`HomeTabItemAdapter$OnItemActionListener`
import kotlinx.coroutines.launch

/**
 * The recents list's row listener (class id 18, [delegate] the `RecentsFragment`): a click plays
 * the item, the heart toggles it as a favourite with an undo.
 */
class hc(@JvmField val delegate: Any, @JvmField val classId: Int) : `HomeTabItemAdapter$OnItemActionListener` {

    override fun onItemClicked(userSelectable: UserSelectable) {
        (delegate as RecentsFragment).activityViewModel.playItem(userSelectable)
    }

    override fun onFavoriteClicked(userSelectable: UserSelectable) {
        val fragment = delegate as RecentsFragment
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.toggleFavoriteAndShowUndo(userSelectable, this@hc) }
    }

    override fun onItemLongClicked() {}
}
