/*
 * Shows the full search result list for one content type, stations or podcasts, taken from the
 * activity-scoped search view model, in a grid whose span sizes come from remote UI config.
 * onViewCreated builds the toolbar, adapter and layout manager, then after a short delay starts
 * observing the view model's search state, player state, generic events and UI actions. Taps on a
 * row go to the view model, and the UI actions it sends back either open a podcast detail screen
 * or start playback through the media browser connection. That connection is connected in onStart
 * and disconnected in onStop. Grid or list mode comes from a stored preference and is reapplied
 * when a broadcast or a view-model event reports a change.
 */
package com.tordato.countryradios.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.databinding.CrFragmentSearchResultsFullBinding
import com.tordato.countryradios.screens.common.`UiGenericEvent$ListPresentationTypeChanged`
import com.tordato.countryradios.screens.common.`UiGenericEvent$UserSelectableChanged`
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.search.SearchAdapter
import com.tordato.countryradios.screens.search.SearchUiActions
import com.tordato.countryradios.screens.search.SearchViewModel
import com.tordato.countryradios.screens.search.SearchViewModelFactory
import com.tordato.radios.ma.R
import androidx.appcompat.content.res.AppCompatResources
import com.welnevo.JobDependencies
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Serializable

class SearchResultsFullFragment : Fragment() {

    /**
     * Set in onCreateView from the inflated layout and read from onViewCreated onward.
     */
    var binding by viewBinding<CrFragmentSearchResultsFullBinding>()
    /**
     * Scoped to the activity, so this screen shares search state with other screens of that
     * activity. The factory reads the lateinit analyticsManager, which is assigned at the start of
     * onViewCreated before the first access to searchViewModel, so it is ready whenever the
     * factory runs from there.
     */
    val searchViewModel: SearchViewModel by activityViewModels {
        SearchViewModelFactory(
                SearchRepositoryImpl,
                CountryContentRepository(GetLastLocationAny),
                RecentFavoritesUseCase(
                        UserContentRepository(),
                        PodcastsRepository,
                        analyticsManager
                ),
                MyApplication.instance.gamesRepository
        )
    }

    /**
     * Built in onViewCreated; the null-safe calls in the receiver and observers skip their work
     * while it is null.
     */
    var adapter: SearchAdapter? = null
    lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    /**
     * Last player state, kept together with isPlaying and passed to the adapter's updateSelected.
     */
    var currentPlayable: MediaServiceMediaId? = null
    var isPlaying: Boolean = false
    lateinit var analyticsManager: AnalyticsManager2
    /**
     * Wraps the toolbar's list and grid menu items: updateIcons shows the active mode and
     * menuListener receives the user's choice.
     */
    lateinit var listingTypeMenuController: JobDependencies

    /**
     * Stays -1 when the fragment has no arguments and becomes 0 when they lack "contentType". Only
     * 1 and 2 give a toolbar title, and only 2 selects podcasts in handleSearchState, so -1, 0 and
     * 1 all show stations.
     */
    var contentType: Int = -1

    /**
     * Defaults to grid (true) when no value has been stored.
     */
    fun isGridModeEnabled(): Boolean {
        return PreferencesHelpers.getBooleanSetting(requireActivity().application, R.string.pref_key_best_list_is_grid, true)
    }

    /**
     * Stays null unless a non-blank query existed when the view was created, and in that case the
     * resume and pause calls do nothing.
     */
    var fsPage: FSWrapperPage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.cr_fragment_search_results_full, container, false)
        val rootView = CrFragmentSearchResultsFullBinding.bind(view)
        binding = rootView

        return rootView.root
    }

    override fun onPause() {
        super.onPause()
        fsPage?.ended()
    }

    override fun onResume() {
        super.onResume()
        fsPage?.started()
    }

    override fun onStart() {
        super.onStart()
        // mediaBrowserConnection is lateinit and is assigned in onViewCreated, which runs before
        // onStart. Only the two actions that eventsReceiver handles are registered.
        mediaBrowserConnection.connect()

        EventsHelper.registerReceiver(
                requireContext(),
                eventsReceiver,
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
    }

    override fun onStop() {
        super.onStop()
        // Reverses onStart, so no broadcast reaches the fragment and the connection is released
        // while it is stopped.
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        mediaBrowserConnection.disconnect()
    }

    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    searchViewModel.fetchRecentContentAndFavorites()
                }
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    // Rereads the stored preference instead of reading anything from the intent,
                    // then applies it to the menu icons and to the adapter's layout. The
                    // ListPresentationTypeChanged view-model event runs the same steps.
                    isGridModeEnabled().let { isGrid ->
                        listingTypeMenuController.updateIcons(isGrid)
                        adapter?.run {
                            isGridModeEnabled = isGrid
                            refreshLayoutForNativeAds(requireContext())
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager = MyApplication.instance.analyticsManager
        val context = requireContext()

        arguments?.run {
            // Sets the class loader before any value is read from the bundle.
            setClassLoader(SearchResultsFullFragment::class.java.classLoader)
            contentType = if (containsKey("contentType")) getInt("contentType") else 0
        }

        // Only a Success state carries a query. Loading, error or no value leaves query null, and
        // then no fsPage is created.
        val query = (searchViewModel.searchState.value as? AppAsyncRequest.Success<SearchViewModel.SearchResultResolved>)
                ?.data
                ?.query

        if (query?.isNotBlank() == true) {
            fsPage = FSWrapper.page("Search detail") { fsRecorder ->
                fsRecorder["SearchDetail_Query"] = query
            }
        }

        mediaBrowserConnection = MyMediaBrowserConnection(context, MediaService2::class.java)

        // Runs in lifecycleScope, so it is cancelled if the fragment is destroyed during the
        // delay.
        lifecycleScope.launch {
            // Waits briefly before observing the view model
            delay(100)
            lifecycle.withCreated {
                // A recreated fragment does not redraw results. It goes back to the previous
                // screen and registers none of the observers below.
                if (savedInstanceState != null) {
                    findNavController().navigateUp()
                    return@withCreated
                }

                // Every observer is bound to viewLifecycleOwner, so it stops when the view is
                // destroyed.
                searchViewModel.searchState.observe(viewLifecycleOwner) {
                    handleSearchState(context, it)
                }
                searchViewModel.playerState.observe(viewLifecycleOwner) {
                    isPlaying = it.isPlaying
                    currentPlayable = it.currentPlayable
                    // Lets the adapter mark the item matching currentPlayable according to
                    // isPlaying.
                    adapter?.updateSelected(isPlaying, currentPlayable)
                }
                searchViewModel.genericEvent.observe(viewLifecycleOwner) {
                    when (it) {
                        `UiGenericEvent$UserSelectableChanged`.INSTANCE -> adapter?.run {
                            // Marks every row changed with payload true, so each row rebinds with
                            // that payload instead of taking a full rebind.
                            notifyItemRangeChanged(0, itemCount, true)
                        }

                        `UiGenericEvent$ListPresentationTypeChanged`.INSTANCE -> {
                            isGridModeEnabled().let { isGrid ->
                                listingTypeMenuController.updateIcons(isGrid)
                                adapter?.run {
                                    isGridModeEnabled = isGrid
                                    refreshLayoutForNativeAds(requireContext())
                                }
                            }
                        }
                    }
                }
                searchViewModel.searchUiActions.observe(viewLifecycleOwner) {
                    handleUiActions(it)
                }
            }
        }

        with(binding.toolbar) {
            inflateMenu(R.menu.cr_menu_lists_only)

            // contentType 1 gives the stations title, 2 the podcasts title, and any other value an
            // empty title.
            val titleToShow = when (contentType) {
                1 -> getString(R.string.TRANS_DRAWER_ROW_STATIONS)
                2 -> getString(R.string.TRANS_DRAWER_ROW_PODCASTS)
                else -> ""
            }
            title = titleToShow
            visibility = View.VISIBLE

            // Both the navigation icon and a tap anywhere else on the toolbar go back through the
            // activity's back dispatcher, so registered back callbacks get the event.
            val onBackClicked = { activity?.onBackPressedDispatcher?.onBackPressed() }
            setNavigationIcon(R.drawable.cr_grid_action_back)
            setNavigationOnClickListener { onBackClicked() }
            setOnClickListener { onBackClicked() }

            listingTypeMenuController = JobDependencies(
                    menu.findItem(R.id.action_listing_type_list),
                    menu.findItem(R.id.action_listing_type_grid)
            ).apply {
                // Only stores the choice. The icons and adapter change only where updateIcons and
                // isGridModeEnabled are set elsewhere in this fragment.
                menuListener = { isGrid ->
                    PreferencesHelpers.setBooleanSetting(requireContext(), R.string.pref_key_best_list_is_grid, isGrid)
                }
            }
        }

        // Span total, ad and content span lookups and ad interval all come from the app's remote
        // UI config. getDrawable can return null, which the !! turns into a crash.
        this.adapter = SearchAdapter(
                LayoutInflater.from(context),
                AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!,
                CountryRadiosApplication.instance!!.uiRemoteConfig.totalSpan,
                CountryRadiosApplication.instance!!.uiRemoteConfig.adsSpanLookup,
                CountryRadiosApplication.instance!!.uiRemoteConfig.contentSpanLookup,
                CountryRadiosApplication.instance!!.uiRemoteConfig.adapterAdInterval
        )
        // Non-null copy captured by the span lookup, so it never reads the nullable field.
        val searchAdapter = adapter!!
        // Each row is totalSpan units wide and each position takes what the adapter's getSpanSize
        // returns. For example, with a total of 2, an item of span 1 fills half a row and an item
        // of span 2 fills the whole row.
        val layoutManager = WrapContentGridLayoutManager(
                context,
                CountryRadiosApplication.instance!!.uiRemoteConfig.totalSpan
        ).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = searchAdapter.getSpanSize(context, position)
            }
        }

        binding.resultsFullList.run {
            adapter = this@SearchResultsFullFragment.adapter
            this.layoutManager = layoutManager

            // Only the RecyclerView's adapter is cleared when the view is destroyed. The
            // fragment's own adapter field keeps its value.
            observeOnDestroyView { adapter = null }
        }

        adapter!!.run {
            // Starts in list mode. The preference block below then sets the stored mode, which is
            // grid by default.
            isGridModeEnabled = false

            // A row tap makes two view-model calls, first with position and item, then with the
            // item alone. Navigation or playback happens only when a UI action arrives in
            // handleUiActions.
            onItemActionListener = object : SearchAdapter.OnItemActionListener {
                override fun onItemClicked(position: Int, item: UserSelectable) {
                searchViewModel.userClickedListItem(position, item)
                searchViewModel.onItemClicked(item)
                }
                override fun onFavoriteClicked(item: UserSelectable) = searchViewModel.toggleFavorite(item)
            }
        }

        // Applies the stored mode once at setup. Unlike the change handlers, it does not call
        // refreshLayoutForNativeAds.
        isGridModeEnabled().let { isGrid ->
            listingTypeMenuController.updateIcons(isGrid)
            adapter?.run {
                isGridModeEnabled = isGrid
            }
        }

        // Unmasks the toolbar for the FSWrapper session recording.
        FSWrapper.unmask(binding.toolbar)
    }

    /**
     * Only Success changes the list. Loading and error states leave it as it is.
     */
    private fun handleSearchState(context: Context, uiAsyncRequest: AppAsyncRequest<SearchViewModel.SearchResultResolved>) {
        when (uiAsyncRequest) {
            is AppAsyncRequest.Success -> {
                // The whole list of this screen's content type (1 = stations, 2 = podcasts).
                // An empty result shows a toast and leaves the screen.
                adapter!!.setItems(context, if (contentType == 2) uiAsyncRequest.data.podcasts else uiAsyncRequest.data.stations).run {
                    // Counts what the adapter holds after setItems, not the length of the source
                    // list.
                    val isEmpty = adapter!!.itemCount == 0
                    if (isEmpty) {
                        Toast.makeText(context, R.string.TRANS_TOAST_NO_RESULTS, Toast.LENGTH_LONG).show()
                        findNavController().navigateUp()
                    }
                }
            }
            else -> {}
        }
    }

    private fun handleUiActions(searchUiActions: SearchUiActions) {
        when (searchUiActions) {
            is SearchUiActions.SelectedListItem -> when (val item = searchUiActions.item) {
                is Podcast -> {
                    val navController = findNavController()
                    val args = Bundle()
                    // Checked by reflection at runtime. The podcast goes into the bundle as
                    // Parcelable if Podcast implements it, otherwise as Serializable, and if it
                    // implements neither the code throws before navigating.
                    if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
                        args.putParcelable("argPodcast", item as Parcelable)
                    } else {
                        if (!Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                            throw UnsupportedOperationException(Podcast::class.java.name
                                    + " must implement Parcelable or Serializable or must be an Enum.")
                        }
                        args.putSerializable("argPodcast", item as Serializable)
                    }
                    navController.navigate(R.id.action_searchResultsFullFragment_to_podcastDetailFragment, args, null)
                }
                is Playable -> {
                    // mediaController is null until the browser connection is up. Then the whole
                    // block is skipped, so there is no playback, no interstitial and no event.
                    mediaBrowserConnection.mediaController?.apply {
                        // The extras bundle, sized for one entry, tags this play request with
                        // "SEARCH".
                        transportControls.playFromMediaId(item.mediaID, Bundle(1).apply {
                        putString("tordato.STATISTICS", "SEARCH")
                    })

                        // Shown right after the play request, on the same tap.
                        AdManager.showInterstitial()

                        val application = CountryRadiosApplication.instance!!

                        // Runs on every play started from this screen, so the application object
                        // can count zappings across screens.
                        application.facebookGoalEvents.checkReachedFourZappings()

                        ClickedPlayUseCase.invoke(application)
                    }
                }
            }
            is SearchUiActions.ShowMoreResults -> {}
        }
    }
}
