/*
 * Shows the user's favorites in a RecyclerView whose data comes from a view model shared with the
 * parent fragment. onViewCreated binds the views and builds the adapter and grid layout manager
 * from the remote UI config. It then observes three LiveData streams. The favorites request drives
 * the loading, empty and edit-button visibility and the item list. Player state drives which item
 * is highlighted, and generic events switch grid mode or reload favorites. The last known player
 * state is kept in fields so each new item list can be re-highlighted right after it is set.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.common.`UiGenericEvent$ListPresentationTypeChanged`
import com.tordato.countryradios.screens.common.`UiGenericEvent$UserSelectableChanged`
import com.tordato.countryradios.screens.common.adapters.`PlayableAdapters$bindSearchAdapter$1`
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.welnevo.h5
import androidx.appcompat.content.res.AppCompatResources
import com.inmobi.media.`i9$$ExternalSyntheticLambda0`

class FavoritesFragment : Fragment() {

    private lateinit var listTitle: TextView
    private lateinit var editFavorites: Button
    private lateinit var emptyMessage: TextView
    private lateinit var pbLoading: ProgressBar
    private lateinit var resultsShortList: RecyclerView
    private lateinit var adapter: HomeTabItemAdapter

    // View models
    private val activityViewModel by activityViewModels<MainActivityViewModel>()
    /**
     * Scoped to the parent fragment, so this instance is shared with sibling fragments under the
     * same parent; requireParentFragment throws if this fragment is not nested inside another
     * fragment.
     */
    val viewModel by viewModels<FavoritesRecentsViewModel>(ownerProducer = { requireParentFragment() })

    // Analytics
    private var analyticsManager: AnalyticsManager2? = null

    /**
     * Cached from the last player state so the Failed and Success branches can restore the
     * highlight after replacing the items; stays null and false until the first player state
     * arrives.
     */
    private var currentPlayable: MediaServiceMediaId? = null
    private var isPlaying: Boolean = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.tordato.radios.ma.R.layout.cr_fragment_playables_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        analyticsManager = MyApplication.instance.analyticsManager

        // The !! fails fast with an exception if the inflated layout lacks any of these ids.
        listTitle = view.findViewById<TextView>(com.tordato.radios.ma.R.id.listTitle)!!
        editFavorites = view.findViewById<Button>(com.tordato.radios.ma.R.id.editList)!!
        emptyMessage = view.findViewById<TextView>(com.tordato.radios.ma.R.id.emptyMessage)!!
        pbLoading = view.findViewById<ProgressBar>(com.tordato.radios.ma.R.id.pbLoading)!!

        val context = requireContext()

            listTitle.setText(getString(com.tordato.radios.ma.R.string.TRANS_HOME_HEADER_FAVORITES))

            // Setup adapter
            resultsShortList = requireView().findViewById<RecyclerView>(com.tordato.radios.ma.R.id.resultsShortList)!!
            // This local shadows the adapter field until it is assigned below; the field must be
            // set before the observers are registered, since every observer reads this.adapter.
            val adapter = HomeTabItemAdapter(
                LayoutInflater.from(context),
                AppCompatResources.getDrawable(context, com.tordato.radios.ma.R.drawable.mytuner_vec_placeholder_stations)!!,
                CountryRadiosApplication.instance.uiRemoteConfig.totalSpan,
                CountryRadiosApplication.instance.uiRemoteConfig.adsSpanLookup,
                CountryRadiosApplication.instance.uiRemoteConfig.contentSpanLookup,
                CountryRadiosApplication.instance.uiRemoteConfig.adapterAdInterval
            )

            // Setup layout manager
            val customLayoutManager = WrapContentGridLayoutManager(context,
                CountryRadiosApplication.instance.uiRemoteConfig.totalSpan)
            // The grid is built with the same totalSpan that is passed to the adapter, so both
            // work with the same column count.
            customLayoutManager.setSpanSizeLookup(
                `PlayableAdapters$bindSearchAdapter$1`(adapter, context, 1))

            // Actually apply
            resultsShortList.setAdapter(adapter)
            resultsShortList.setLayoutManager(customLayoutManager)


        // Setup adapter listener
        this.adapter = adapter
        adapter.onItemActionListener = h5(this, 19)

        // Setup adapter view type
        val isGridModeEnabled = PreferencesHelpers.getBooleanSetting(getContext(), com.tordato.radios.ma.R.string.pref_key_best_list_is_grid, true)
        // Grid mode defaults to true when the preference was never set, and each change of it is
        // followed by refreshLayoutForNativeAds, as the event handler below also does.
        this.adapter.isGridModeEnabled = isGridModeEnabled
        this.adapter.refreshLayoutForNativeAds(requireContext())

        editFavorites.setOnClickListener(
            `i9$$ExternalSyntheticLambda0`(
                this,
                4
            )
        )

        // Observe data changes
        viewModel.favorites.observe(viewLifecycleOwner) { results: AppAsyncRequest<List<UserSelectable>> ->
            when (results) {
                is AppAsyncRequest.Failed -> {
                    // A failed load is shown like an empty list: the message is visible, the edit
                    // button is hidden and any previous items are cleared.
                    editFavorites.setVisibility(View.GONE)
                    emptyMessage.setVisibility(View.VISIBLE)
                    pbLoading.setVisibility(View.GONE)
                    this.adapter.setItems(requireContext(), emptyList())
                    this.adapter.updateSelected(isPlaying, currentPlayable)
                }

                is AppAsyncRequest.Loading -> {
                    // Loading leaves the current items in place and only swaps the message and
                    // button for the spinner.
                    editFavorites.setVisibility(View.GONE)
                    emptyMessage.setVisibility(View.GONE)
                    pbLoading.setVisibility(View.VISIBLE)
                }

                is AppAsyncRequest.Success -> {
                    val filtered = results.data

                    // The edit button and the empty message are mutually exclusive: with 3
                    // favorites the button shows and the message hides, and with 0 the reverse
                    // happens.
                    val hasItems = filtered.isNotEmpty()
                    editFavorites.setVisibility(if (hasItems) View.VISIBLE else View.GONE)
                    emptyMessage.setVisibility(if (!hasItems) View.VISIBLE else View.GONE)
                    pbLoading.setVisibility(View.GONE)
                    this.adapter.setItems(requireContext(), filtered)
                    // setItems replaces the list, so the highlight is reapplied afterwards from
                    // the cached player state.
                    this.adapter.updateSelected(isPlaying, currentPlayable)
                }
            }
        }
        // The state is stored before updating so that later list refreshes reuse it.
        viewModel.playerState.observe(viewLifecycleOwner) {
            state ->
            this.isPlaying = state.isPlaying
            this.currentPlayable = state.currentPlayable

            this.adapter.updateSelected(isPlaying, currentPlayable)
        }

        viewModel.genericEvent.observe(viewLifecycleOwner) {
            genericEvent ->
            when(genericEvent)
            {
                is `UiGenericEvent$ListPresentationTypeChanged` -> {
                    // Reruns the initial setup steps with the preference read afresh, so the
                    // layout follows a change made elsewhere.
                    val isGridModeEnabled = PreferencesHelpers.getBooleanSetting(getContext(), com.tordato.radios.ma.R.string.pref_key_best_list_is_grid, true)
                    this.adapter.isGridModeEnabled = isGridModeEnabled
                    this.adapter.refreshLayoutForNativeAds(requireContext())
                }
                is `UiGenericEvent$UserSelectableChanged` -> {
                    // A change to any selectable may affect the favorites, so the list is
                    // requested again rather than patched locally.
                    viewModel.reloadFavorites()
                }
                else -> {

                }
            }
        }

        // Unmask views in FullStory
        FSWrapper.unmask(listTitle)
        FSWrapper.unmask(editFavorites)
        FSWrapper.unmask(emptyMessage)
    }
}
