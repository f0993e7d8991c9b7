/*
 * Feeds a ViewPager2 with one fragment per entry in tabsData, choosing a dedicated screen for
 * favorites, recents and near-me tabs and a generic item list for any other type. Each page's id
 * is the hash of its tab type, and containsItem checks ids against the current list. This lets
 * FragmentStateAdapter keep or drop saved fragments correctly when tabsData is replaced. findTab
 * and findTabWithType map a tab back to its page index.
 */
package com.tordato.countryradios.screens.home

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.tordato.countryradios.screens.home.favorites.HomeFavoritesFragment
import com.tordato.countryradios.screens.home.nearme.NearMeFragment
import com.tordato.countryradios.screens.home.recents.HomeRecentsFragment
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemFragment

internal class HomeTabsPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {

    /**
     * While null, the pager shows no pages, but getItemId and createFragment throw because of
     * requireNotNull.
     */
    var tabsData: List<HomeTabInfo>? = null

    /**
     * The id depends only on the type, so a tab that moves to another position keeps the same id
     * and fragment.
     */
    override fun getItemId(position: Int) = requireNotNull(tabsData)[position].type.hashCode().toLong()

    override fun containsItem(itemId: Long) = tabsData?.any { it.type.hashCode().toLong() == itemId } ?: false

    override fun getItemCount() = tabsData?.size ?: 0

    /**
     * The user's own tabs have their screens; every other tab lists its items by type.
     */
    override fun createFragment(position: Int): Fragment {
        val type = requireNotNull(tabsData)[position].type
        // Generic tabs receive their type through the arguments bundle.
        return when (type) {
            HomeTabsRepository.TYPE_FAVORITES -> HomeFavoritesFragment()
            HomeTabsRepository.TYPE_RECENTS -> HomeRecentsFragment()
            HomeTabsRepository.TYPE_NEAR_ME -> NearMeFragment()
            else -> HomeTabItemFragment().apply { arguments = bundleOf("HomeTabItemFragment.ARGS_HOME_TAB_TYPE" to type) }
        }
    }

    /**
     * Returns -1 when tabsData is null or no tab matches.
     */
    fun findTab(predicate: (HomeTabInfo) -> Boolean): Int {
        return tabsData?.indexOfFirst(predicate) ?: -1
    }

    fun findTabWithType(type: String): Int {
        return tabsData?.indexOfFirst { it.type == type } ?: -1
    }

}
