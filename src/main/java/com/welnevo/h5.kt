package com.welnevo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.favoritesrecents.FavoritesFragment
import com.tordato.countryradios.screens.favoritesrecents.onFavoriteClicked
import com.tordato.countryradios.screens.home.tabitem.`HomeTabItemAdapter$OnItemActionListener`
import com.tordato.countryradios.screens.main.MainActivityViewModel
import kotlinx.coroutines.launch

/**
 * The app's favourite-list listeners merged under one name, told apart by [classId]:
 * 19 is the favourites tab's row listener ([delegate] the `FavoritesFragment`: a click plays the
 * item, the heart toggles it with an undo); 20 is the reorder screen's delete callback ([delegate]
 * the fragment's `(Long) -> Unit`, given the removed favourite's id).
 */
class h5(@JvmField val delegate: Any, @JvmField val classId: Int) :
    `HomeTabItemAdapter$OnItemActionListener`, (Long) -> Unit {

    override fun onItemClicked(userSelectable: UserSelectable) {
        val fragment = delegate as Fragment
        ViewModelProvider(fragment.requireActivity())[MainActivityViewModel::class.java].playItem(userSelectable)
    }

    override fun onFavoriteClicked(userSelectable: UserSelectable) {
        val fragment = delegate as FavoritesFragment
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.onFavoriteClicked(userSelectable, this@h5) }
    }

    override fun onItemLongClicked() {}

    @Suppress("UNCHECKED_CAST")
    override fun invoke(id: Long) {
        when (classId) {
            20 -> (delegate as (Long) -> Unit)(id)
            else -> throw IllegalStateException("No delete action for $classId")
        }
    }
}
