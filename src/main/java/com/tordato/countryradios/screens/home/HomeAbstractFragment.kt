/*
 * Shows home tabs in a ViewPager2 linked to a TabLayout, filled from HomeTabsViewModel's remote
 * load; subclasses supply a label for crash reports and whether user-entity tabs are filtered. On
 * a successful load the adapter's tab list is replaced. Then either a pending deeplink picks the
 * tab, or the saved tab (else the first non-FAVORITES/RECENTS tab) is restored and a pending
 * tooltip is checked. Deeplink and tooltip requests come through MainActivityViewModel and wait in
 * fields until the adapter has tabs, so they work whether they arrive before or after the load.
 * User tab choices are saved to preferences.
 */
package com.tordato.countryradios.screens.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentHomeBinding
import com.tordato.countryradios.screens.common.tooltips.TooltipUtils
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ma.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tappx.ads.ListTypeTracker

abstract class HomeAbstractFragment : Fragment() {

    /**
     * Used only in the exception message recorded when loading tabs fails.
     */
    abstract val crashlyticsTabName: String
    abstract val filterUserEntityTabs: Boolean

    private var binding: CrFragmentHomeBinding by viewBinding()
    /**
     * Starts true and is set back to true in onDestroyView, so the first onTabSelected after each
     * view is built is not saved as the user's choice.
     */
    private var ignoreTabsListener: Boolean = true

    private val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * The factory runs on first access of viewModel in onViewCreated, so filterUserEntityTabs is
     * read at that point and must already be available from the subclass.
     */
    private val viewModel: HomeTabsViewModel by viewModels {
        HomeTabsViewModel.Factory(
            filterUserEntityTabs,
            MyApplication.instance.homeTabsRepository
        )
    }
    private val analyticsManager: AnalyticsManager2 by lazy { MyApplication.instance.analyticsManager }
    private val gamesRepository by lazy { MyApplication.instance.gamesRepository }

    /**
     * A new adapter is built for each view and the field is nulled when that view goes away; every
     * use null-checks it.
     */
    private var tabsPagerAdapter: HomeTabsPagerAdapter? = null
    /**
     * Held until the adapter has at least one tab; verifyDeeplinkSelection then clears it, whether
     * or not a matching tab was found.
     */
    private var deeplinkSelectTab: MainActivityViewModel.UserAction.DeeplinkSelectHomeTab? = null
    /**
     * Checked by verifyTooltip both when the action arrives and after each successful tab load.
     */
    private var tooltipHighlightTab: MainActivityViewModel.UserAction.TooltipHighlightHomeTab? =
        null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CrFragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        ignoreTabsListener = true
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.dynamicHeader.setOnSearchClickListener {
            activityViewModel.postUserAction(MainActivityViewModel.UserAction.ClickedSearchBar)
        }
        // The tracker receives each list-type selection from the header, and the header is then
        // set from the stored grid preference, which defaults to true.
        ListTypeTracker(requireActivity().application, analyticsManager)
            .also {
                binding.dynamicHeader.listingType.setOnListTypeSelected { state -> it.applyState(state) }
            }
            .run {
                val isGridEnabled =
                    PreferencesHelpers.getBooleanSetting(
                        requireActivity().application,
                        R.string.pref_key_best_list_is_grid,
                        true
                    )
                binding.dynamicHeader.listingType.changeState(isGridEnabled, false)
            }

        tabsPagerAdapter = HomeTabsPagerAdapter(childFragmentManager, lifecycle)

        // Drops the adapter reference in this callback, so later observers and helpers find null
        // and skip their work.
        observeOnDestroyView {
            tabsPagerAdapter = null
        }

        binding.crHomeViewPager.adapter = tabsPagerAdapter

        // Tab titles are read from the adapter's tabsData; a position beyond the loaded list gets
        // a null title.
        TabLayoutMediator(binding.crHomeTabs, binding.crHomeViewPager) { tab, position ->
            tab.text = tabsPagerAdapter?.tabsData?.getOrNull(position)?.name
        }.attach()

        binding.crHomeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The first selection comes from the tabs being populated, not from the user
                if (ignoreTabsListener) {
                    ignoreTabsListener = false
                    return
                }
                // Stores the tab's type rather than its index, so the choice is matched again by
                // findTabWithType even if tab order changes.
                val tabInfo = tabsPagerAdapter?.tabsData?.getOrNull(tab.position) ?: return
                PreferencesHelpers.setStringSetting(
                    requireActivity().application,
                    R.string.pref_key_other_home_tab_key,
                    tabInfo.type
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        viewModel.remoteTabs.observe(viewLifecycleOwner) { state ->
            when (state) {
                // INVISIBLE keeps the tabs container's layout space while the progress indicator
                // shows.
                AppAsyncRequest.Loading -> {
                    binding.tvError.visibility = View.GONE
                    binding.emptyContentShadow.visibility = View.VISIBLE
                    binding.crHomeProgress.visibility = View.VISIBLE
                    binding.crHomeTabsContainer.visibility = View.INVISIBLE
                }
                is AppAsyncRequest.Success -> {
                    tabsPagerAdapter?.let { adapter ->
                        adapter.tabsData = state.data
                        // The whole list is replaced, so the adapter is told that all data
                        // changed.
                        adapter.notifyDataSetChanged()
                    }
                    // Without a pending deeplink, restore the last used tab or the first non-user tab
                    if (deeplinkSelectTab == null) {
                        // A saved type that is not found gives -1, which takeIf drops. Example:
                        // with tabs [FAVORITES, RECENTS, COUNTRY_TOP], the fallback is index 2.
                        // With no saved type and null tabsData, the result is -1.
                        tabsPagerAdapter?.let { adapter ->
                            val lastTab = PreferencesHelpers.getStringSetting(
                                requireActivity().application,
                                R.string.pref_key_other_home_tab_key,
                                null
                            )?.let { adapter.findTabWithType(it) }?.takeIf { it != -1 }
                                ?: (adapter.tabsData?.indexOfFirst { it.type != "FAVORITES" && it.type != "RECENTS" }
                                    ?: -1)

                            // Clamps bad indexes to the first tab: -1, or 5 with 3 items, both
                            // give 0.
                            val seletedTab = when {
                                lastTab < 0 -> 0
                                lastTab >= adapter.itemCount -> 0
                                else -> lastTab
                            }
                            // Jumps without animation, and only when the page actually differs.
                            if (binding.crHomeViewPager.currentItem != seletedTab) {
                                binding.crHomeViewPager.setCurrentItem(seletedTab, false)
                            }
                        }
                        verifyTooltip()
                    } else {
                        // Here the deeplink decides the tab, and the tooltip is not checked in
                        // this branch.
                        verifyDeeplinkSelection()
                    }
                    binding.tvError.visibility = View.GONE
                    binding.emptyContentShadow.visibility = View.GONE
                    binding.crHomeProgress.visibility = View.GONE
                    binding.crHomeTabsContainer.visibility = View.VISIBLE
                }
                is AppAsyncRequest.Failed -> {
                    binding.crHomeProgress.visibility = View.GONE
                    binding.emptyContentShadow.visibility = View.VISIBLE
                    binding.tvError.apply {
                        text = getString(R.string.TRANS_NETWORK_ERROR)
                        visibility = View.VISIBLE
                    }
                    // Wraps the original throwable as the cause so the report carries the
                    // subclass's tab label.
                    val e = RuntimeException(
                        "Unexpected error loading tabs ($crashlyticsTabName)",
                        state.throwable
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                else -> {}
            }
        }
        activityViewModel.userActions.observe(viewLifecycleOwner) { action ->
            when (action) {
                // Search and item clicks are handled elsewhere; this fragment ignores them.
                MainActivityViewModel.UserAction.ClickedSearchBar -> {}
                is MainActivityViewModel.UserAction.ClickedItem -> {}
                is MainActivityViewModel.UserAction.DeeplinkSelectHomeTab -> {
                    deeplinkSelectTab = action
                    // If tabs are not loaded yet, the request stays pending and is retried from
                    // the Success branch.
                    verifyDeeplinkSelection()
                }
                is MainActivityViewModel.UserAction.TooltipHighlightHomeTab -> {
                    tooltipHighlightTab = action
                    verifyTooltip()
                }
                else -> {}
            }
        }

        // Passes the header and tab strip views to FSWrapper.unmask.
        FSWrapper.unmask(binding.dynamicHeader)
        FSWrapper.unmask(binding.crHomeTabs)
    }

    // Applies a pending deeplink tab selection once the tabs are loaded
    private fun verifyDeeplinkSelection() {
        deeplinkSelectTab?.let { data ->
            tabsPagerAdapter?.let { adapter ->
                val tabsCount = adapter.itemCount
                // With zero tabs nothing is applied or cleared, so the deeplink waits for the next
                // load.
                if (tabsCount > 0) {
                    // A deeplink without a tab key prefers REGIONAL_APP_COUNTRY_TOP and falls back
                    // to COUNTRY_TOP.
                    val tabIndex = if (data.tabKey == null) {
                        adapter.findTabWithType("REGIONAL_APP_COUNTRY_TOP")
                            .let { if (it == -1) adapter.findTabWithType("COUNTRY_TOP") else it }
                    } else {
                        adapter.findTabWithType(data.tabKey)
                    }
                    // An unknown tab key leaves the current page as it is.
                    if (tabIndex != -1) {
                        binding.crHomeViewPager.setCurrentItem(tabIndex)
                    }
                    deeplinkSelectTab = null
                }
            }
        }
    }

    // Shows the pending tooltip on the requested tab, unless that tab is already selected
    private fun verifyTooltip() {
        tooltipHighlightTab?.let { data ->
            tabsPagerAdapter?.let { adapter ->
                val tabIndex = when {
                    // Priority: an exact type match ignoring case, then a name prefix match
                    // ignoring case, then the raw tabPosition, which may be null.
                    data.type.tabKey != null -> adapter.findTab { it.type.equals(data.type.tabKey, ignoreCase = true) }
                    data.type.tabName != null -> adapter.findTab { it.name.startsWith(data.type.tabName, ignoreCase = true) }
                    else -> data.type.tabPosition
                }
                if (tabIndex != null && tabIndex != -1) {
                    // getTabAt returns null for an index outside the tab strip, which also covers
                    // an out-of-range tabPosition.
                    val tab = binding.crHomeTabs.getTabAt(tabIndex)
                    // No tooltip is shown for the tab the user is already on.
                    if (tab != null && binding.crHomeViewPager.currentItem != tabIndex) {
                        val tabView = tab.view
                        TooltipUtils.showTooltipHelper(
                            requireContext(),
                            this,
                            data.message,
                            R.drawable.icon_stations_white, tabView, data.preferenceName
                        ) {
                            // The block passed to TooltipUtils moves the pager to the highlighted
                            // tab when it is invoked.
                            binding.crHomeViewPager.setCurrentItem(tabIndex)
                        }
                    }
                }
            }
        }
    }

}
