/*
 * Shows a short preview of search results for one content kind, stations or podcasts, chosen by a
 * bundle argument. It caps the list at ten items and offers a "show more" button that sends
 * navigation through the activity-scoped SearchViewModel. Subscribing to that view model needs
 * both the activity at least CREATED and this fragment's view to exist, so verifyObserveViewModel
 * is tried from a one-shot activity observer set in onAttach and again from onViewCreated, with a
 * flag keeping it to one subscription per view. Three LiveData streams then drive the UI: search
 * state switches between loading, results and error; player state marks the playing item; generic
 * events redraw rows or re-read the list layout preference.
 */
package com.tordato.countryradios.screens.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentSearchResultsShortBinding
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.screens.common.`UiGenericEvent$ListPresentationTypeChanged`
import com.tordato.countryradios.screens.common.`UiGenericEvent$UserSelectableChanged`
import com.tordato.radios.ma.R

class SearchResultFragment : Fragment() {
    /**
     * Set in onCreateView; the binding belongs to the current view only.
     */
    var binding: CrFragmentSearchResultsShortBinding by viewBinding()

    /**
     * Scoped to the activity, so the UI actions posted here reach any observer of
     * mutableSearchUiActions in the activity or sibling fragments.
     */
    private val searchViewModel: SearchViewModel by
    activityViewModels {
        SearchViewModelFactory(
                SearchRepositoryImpl,
                CountryContentRepository(GetLastLocationAny),
                RecentFavoritesUseCase(
                        UserContentRepository(), PodcastsRepository, MyApplication.getInstance().analyticsManager),
                MyApplication.getInstance().gamesRepository)
    }

    /**
     * True while observers are registered for the current view; reset when that view is destroyed
     * so a recreated view subscribes again instead of doubling up.
     */
    private var isObservingNavGraph = false
    /**
     * Exists only between onViewCreated and view destruction, which is why the LiveData callbacks
     * reach it with a safe call.
     */
    private var adapter: SearchAdapter? = null
    /**
     * Last playback state, cached so the highlight can be reapplied after each setItems replaces
     * the rows.
     */
    private var isPlaying: Boolean = false
    private var currentPlayable: MediaServiceMediaId? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val lifecycle = requireActivity().lifecycle
        // At attach time the activity may not be created yet. This observer runs
        // verifyObserveViewModel once the activity reaches CREATED and then removes itself.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Usually the view does not exist yet here, so the call does nothing;
                // onViewCreated covers that order.
                verifyObserveViewModel()
                lifecycle.removeObserver(this)
            }
        })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        binding = CrFragmentSearchResultsShortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Content type: 1 = stations, 2 = podcasts
        binding.listTitle.text = when (arguments?.getInt(ARG_CONTENT_TYPE, -1)) {
            1 -> getString(R.string.TRANS_DRAWER_ROW_STATIONS)
            2 -> getString(R.string.TRANS_DRAWER_ROW_PODCASTS)
            else -> ""
        }
        binding.showMoreResults.setOnClickListener {
            // send navigation
            val contentType = requireArguments().getInt(ARG_CONTENT_TYPE, -1)
            // Only the content type is sent; whoever observes the shared action decides where to
            // navigate.
            searchViewModel.mutableSearchUiActions.value = SearchUiActions.ShowMoreResults(contentType)
        }

        val context = requireContext()
        val config: CountryRadiosUIRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig
        val adapter = SearchAdapter(
                LayoutInflater.from(context),
                AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!,
                config.totalSpan,
                config.adsSpanLookup,
                config.contentSpanLookup,
                config.adapterAdInterval)

        // Each grid row holds config.totalSpan spans. The lookup below asks the adapter per
        // position, so ads and content items can take different widths.
        val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(context, config.totalSpan)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = adapter.getSpanSize(context, position)
        }
        binding.resultsShortList.setAdapter(adapter)
        binding.resultsShortList.setLayoutManager(layoutManager)

        // The fragment can outlive its view, so the adapter is released along with the view.
        observeOnDestroyView {
            this.adapter?.onDestroy()
            this.adapter = null
        }

        adapter.onItemActionListener = object : SearchAdapter.OnItemActionListener {
            // A click is reported to the view model for its own handling and also posted as a UI
            // action for navigation.
            override fun onItemClicked(position: Int, item: UserSelectable) {
            searchViewModel.userClickedListItem(position, item)
            searchViewModel.mutableSearchUiActions.value = SearchUiActions.SelectedListItem(item)
            }
            override fun onFavoriteClicked(item: UserSelectable) = searchViewModel.toggleFavorite(item)
        }
        this.adapter = adapter

        // With no stored preference, grid mode is the default.
        adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
                context, R.string.pref_key_best_list_is_grid, true)

        // Recomputes how ads are laid out for the grid or list mode just set.
        adapter.refreshLayoutForNativeAds(context)

        // Listen for viewModel changes
        verifyObserveViewModel()

        FSWrapper.unmask(binding.listTitle)
        FSWrapper.unmask(binding.tvRequestMessage)
    }

    private fun verifyObserveViewModel() {
        // Each takeIf turns the chain to null and skips subscribing: when the activity is not yet
        // CREATED, when there is no view, or when this view is already subscribed.
        activity?.lifecycle?.currentState?.takeIf { it.isAtLeast(Lifecycle.State.CREATED) }
                ?.takeIf { view != null }
                ?.takeIf { !isObservingNavGraph }
                ?.let {
                    val context = requireContext()

                    // Search results
                    searchViewModel.searchState.observe(viewLifecycleOwner) { asyncSearchResult ->
                        when (asyncSearchResult) {
                            is AppAsyncRequest.Loading -> {
                                // hide everything
                                binding.rootView.isVisible = false
                                // isInvisible keeps the message's space in the layout while it is
                                // hidden.
                                binding.tvRequestMessage.isInvisible = true
                            }
                            is AppAsyncRequest.Success -> {
                                // The same search result holds both kinds; this fragment keeps
                                // only the kind from its argument.
                                val contentType = arguments?.getInt(ARG_CONTENT_TYPE, -1)
                                val resultsList: List<UserSelectable> = when (contentType) {
                                    1 -> asyncSearchResult.data.stations
                                    2 -> asyncSearchResult.data.podcasts
                                    else -> emptyList()
                                }

                                // Example: 12 results show the first 10 with the button visible;
                                // exactly 10 show all of them with the button hidden.
                                binding.showMoreResults.isInvisible = resultsList.size <= 10
                                adapter?.setItems(requireContext(), resultsList.take(10))
                                // The text is set on every success, but the message only appears
                                // when the list is empty.
                                binding.tvRequestMessage.text = getString(R.string.TRANS_GENERAL_NO_RESULTS)
                                binding.tvRequestMessage.isVisible = resultsList.isEmpty()

                                binding.rootView.isVisible = true
                                // New rows carry no highlight, so the cached playback state is
                                // applied again.
                                adapter?.updateSelected(isPlaying, currentPlayable)
                            }
                            is AppAsyncRequest.Failed -> {
                                // A failed search clears any earlier results so they are not shown
                                // under the error.
                                val resultsList: List<UserSelectable> = emptyList()

                                binding.showMoreResults.isInvisible = true
                                binding.tvRequestMessage.text = getString(R.string.TRANS_NETWORK_ERROR)
                                binding.tvRequestMessage.isVisible = true

                                // Uses the context captured when subscribing, not a fresh
                                // requireContext.
                                adapter?.setItems(context, resultsList)
                                adapter?.updateSelected(isPlaying, currentPlayable)
                                binding.rootView.isVisible = true
                            }
                        }
                    }
                    // Current playback state
                    searchViewModel.playerState.observe(viewLifecycleOwner) { playbackInfo ->
                        isPlaying = playbackInfo.isPlaying
                        // Cached as well as applied, so later search results can restore the
                        // highlight.
                        currentPlayable = playbackInfo.currentPlayable
                        adapter?.updateSelected(isPlaying, currentPlayable)
                    }

                    // Generic events
                    searchViewModel.genericEvent.observe(viewLifecycleOwner) { genericEvent ->
                        when (genericEvent) {
                            is `UiGenericEvent$UserSelectableChanged` -> {
                                // Only list mode redraws every row, with a payload so the adapter
                                // can update rows partially; grid mode skips the redraw.
                                val isSquaredStylePrefs = PreferencesHelpers.getBooleanSetting(
                                        context, R.string.pref_key_best_list_is_grid, true)
                                if (!isSquaredStylePrefs) {
                                    adapter?.let { adapter ->
                                        adapter.notifyItemRangeChanged(0, adapter.itemCount, true)
                                    }
                                }
                            }
                            is `UiGenericEvent$ListPresentationTypeChanged` -> {
                                // Re-reads the stored layout choice and refreshes the ad layout to
                                // match it.
                                adapter?.let { adapter ->
                                    adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
                                            getContext(),
                                            R.string.pref_key_best_list_is_grid, true)
                                    adapter.refreshLayoutForNativeAds(requireContext())
                                }
                            }
                            else -> {
                            }
                        }
                    }

                    // Set only after all three observers are registered; the destroy hook clears
                    // it so the next view subscribes afresh.
                    isObservingNavGraph = true
                    observeOnDestroyView { isObservingNavGraph = false }
                }
    }

    companion object {
        private const val ARG_CONTENT_TYPE = "ARG_CONTENT_TYPE"

        /** contentType: 1 = stations, 2 = podcasts. */
        fun newInstance(contentType: Int) = SearchResultFragment().apply {
            // The content type is stored in the arguments so onViewCreated and the result filter
            // can read it back.
            arguments = Bundle().apply { putInt(ARG_CONTENT_TYPE, contentType) }
        }
    }
}
