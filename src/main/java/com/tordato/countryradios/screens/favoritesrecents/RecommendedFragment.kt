/*
 * Shows a "recommended" list of radios in a RecyclerView that can switch between grid and list
 * mode, fed by a FavoritesRecentsViewModel shared with the parent fragment. onViewCreated binds
 * the views and builds the adapter from the remote UI config, then observes three LiveData
 * streams: the recommended request state, the player state and generic UI events. Player state is
 * kept in fields so each new batch of items can be marked with the playing entry at once. Item
 * actions go to a RecommendedItemActionListener that holds this fragment, which can call back into
 * toggleFavoriteWithUndo.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tordato.countryradios.base.ui.SnackbarUtils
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
import com.tordato.radios.ma.R
import androidx.appcompat.content.res.AppCompatResources

class RecommendedFragment : Fragment() {
    var analyticsManager: AnalyticsManager2? = null
    lateinit var resultsShortList: RecyclerView
    lateinit var listTitle: TextView
    lateinit var emptyMessage: TextView
    lateinit var pbLoading: ProgressBar
    lateinit var adapter: HomeTabItemAdapter
    /**
     * Last player state seen from playerState; stays false/null until the first emission and is
     * applied again after every list replacement.
     */
    var isPlaying: Boolean = false
    var currentPlayable: MediaServiceMediaId? = null
    val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to the parent fragment so siblings share the same instance; requireParentFragment
     * throws if this fragment is not nested in another fragment.
     */
    val viewModel: FavoritesRecentsViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.cr_fragment_playables_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! checks mean the layout must contain all four ids, or this throws a
        // NullPointerException.
        listTitle = view.findViewById<TextView>(R.id.listTitle)!!
        resultsShortList = view.findViewById<RecyclerView>(R.id.resultsShortList)!!
        emptyMessage = view.findViewById<TextView>(R.id.emptyMessage)!!
        pbLoading = view.findViewById<ProgressBar>(R.id.pbLoading)!!
        analyticsManager = MyApplication.getInstance().analyticsManager

        listTitle.setText(getString(R.string.TRANS_HOME_HEADER_RECOMMENDED))

        val ctx = requireContext()
        resultsShortList.let {
            val itemSpec = CountryRadiosApplication.instance.uiRemoteConfig
            // Span counts, span lookups and the ad interval all come from the remote UI config, so
            // the adapter and the layout manager use the same totalSpan.
            val itemAdapter = HomeTabItemAdapter(LayoutInflater.from(ctx),
                AppCompatResources.getDrawable(ctx, R.drawable.mytuner_vec_placeholder_stations)!!,
                itemSpec.totalSpan, itemSpec.adsSpanLookup,
                itemSpec.contentSpanLookup, itemSpec.adapterAdInterval
            )
            val layoutMan: GridLayoutManager = WrapContentGridLayoutManager(ctx, itemSpec.totalSpan)
            // The span size lookup is built around this same adapter instance, so the adapter
            // decides how many columns each position spans.
            layoutMan.spanSizeLookup = `PlayableAdapters$bindSearchAdapter$1`(itemAdapter, ctx, 1)
            it.adapter = itemAdapter
            it.layoutManager = layoutMan
            adapter = itemAdapter
            itemAdapter.onItemActionListener = RecommendedItemActionListener(this)
            val isDisplayedAsGrid: Boolean =
                PreferencesHelpers.getBooleanSetting(ctx, R.string.pref_key_best_list_is_grid, true)
            itemAdapter.isGridModeEnabled = isDisplayedAsGrid
            adapter.refreshLayoutForNativeAds(requireContext())
        }
        viewModel.recommended.observe(viewLifecycleOwner) {
            // Loading hides the empty message but leaves the current items in place; Success and
            // Failed both replace the items and hide the spinner.
            if (it is AppAsyncRequest.Loading) {
                emptyMessage.setVisibility(View.GONE)
                pbLoading.setVisibility(View.VISIBLE)
            } else if (it is AppAsyncRequest.Success) {
                // The list may hold nulls; nulls are dropped only when passed to the adapter.
                var radios: List<UserSelectable?> = it.data as List<UserSelectable?>
                emptyMessage.setVisibility(if ((radios.isNotEmpty())) View.GONE else View.VISIBLE)
                pbLoading.setVisibility(View.GONE)
                adapter.setItems(ctx, radios.filterNotNull())
                // Marks the playing item in the new items using the cached state, since this
                // observer does not get player updates itself.
                adapter.updateSelected(isPlaying, currentPlayable)
            } else if (it is AppAsyncRequest.Failed) {
                emptyMessage.setVisibility(View.VISIBLE)
                pbLoading.setVisibility(View.GONE)
                // A failed request clears the list and shows the same empty message as an empty
                // result.
                adapter.setItems(ctx, listOf<UserSelectable>())
                adapter.updateSelected(isPlaying, currentPlayable)
            }
        }
        viewModel.playerState.observe(viewLifecycleOwner) {
            // Cached before updating so later list refreshes reuse the same selection.
            isPlaying = it.isPlaying
            currentPlayable = it.currentPlayable
            adapter.updateSelected(isPlaying, currentPlayable)
        }

        viewModel.genericEvent.observe(viewLifecycleOwner) {
            if (it is `UiGenericEvent$ListPresentationTypeChanged`) {
                // The event signals that the preference changed, so it is read again, not taken
                // from the earlier value.
                val isDisplayedAsGrid: Boolean =
                    PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
                adapter.isGridModeEnabled = isDisplayedAsGrid
                adapter.refreshLayoutForNativeAds(requireContext())
            } else if (it is `UiGenericEvent$UserSelectableChanged`) {
                val isDisplayedAsGrid: Boolean =
                    PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
                // A changed selectable only triggers a full redraw in list mode; grid mode ignores
                // this event here.
                if (!isDisplayedAsGrid) {
                    adapter.updateAllViews()
                }
            }
        }
        FSWrapper.unmask(listTitle)
        FSWrapper.unmask(emptyMessage)
    }

    // Toggles the favorite state; when it was removed, offers an undo action
    suspend fun toggleFavoriteWithUndo(selectable: UserSelectable, listener: RecommendedItemActionListener) {
        // toggleFavorite returns the new state, so false means the item was just removed.
        // view?.let skips the snackbar if the view is gone by the time the suspend call returns.
        val isFavorite = viewModel.toggleFavorite(selectable)
        view?.let {
            if (!isFavorite) {
                SnackbarUtils.make(
                    it,
                    getString(R.string.TRANS_FAVORITE_DELETED),
                    10_000, getString(R.string.TRANS_FAVORITE_DELETED_UNDO),
                    {
                        // Undo goes back through the listener, so it runs the same path as a tap
                        // on the favorite button; the snackbar stays for 10,000 ms.
                        listener.onFavoriteClicked(selectable)
                    },
                    null
                ).show()
            }
        }
    }
}
