/*
 * A search screen that sends debounced text from the header field to an activity-scoped view model
 * and hosts two child result lists, one for stations and one for podcasts. While started, it
 * connects to the media service and registers for app broadcasts and purchase events, releasing
 * them in reverse order on stop. Weakly held listeners copy playback state and the current item
 * into the view model's player state. View model observers are attached once per view, from
 * onViewCreated or from the activity's first start, and a flag that resets when the view is
 * destroyed guards this. Picking a podcast opens its detail screen, while picking a playable
 * starts playback through the media controller.
 */
package com.tordato.countryradios.screens.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.android.weak
import com.garlano.android.hideKeyboard
import com.garlano.android.setListTypeUpdateValueAndAnalyticsAction
import com.garlano.android.showKeyboard
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.ui.view.listeners.textChanges
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.databinding.CrFragmentSearchBinding
import com.tordato.countryradios.screens.common.UiPlayerState
import com.tordato.radios.ma.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.io.Serializable
import java.lang.ref.WeakReference

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class SearchFragment : Fragment() {

    /**
     * Created on first use from the application singleton; the view model factory below also reads
     * it.
     */
    val analyticsManager: AnalyticsManager2 by lazy {
        MyApplication.getInstance().analyticsManager
    }

    private var binding: CrFragmentSearchBinding by viewBinding()
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection

    /**
     * Scoped to the activity, so the same instance outlives this fragment's view and is returned
     * to any fragment of that activity asking for it.
     */
    private val searchViewModel: SearchViewModel by activityViewModels {
        SearchViewModelFactory(
            searchRepository = SearchRepositoryImpl,
            countryContentRepository = CountryContentRepository(GetLastLocationAny),
            recentFavoritesUseCase = RecentFavoritesUseCase(
                userContentRepository= UserContentRepository(),
                podcastsRepository = PodcastsRepository,
                analyticsManager = analyticsManager
            ),
            gamesRepository2 = MyApplication.getInstance().gamesRepository
        )
    }

    /**
     * The last known playback flag and item are cached so each listener callback can post a
     * complete UiPlayerState even when only one half changes.
     */
    private var isPlaying: Boolean = false
    private var currentPlayable: MediaServiceMediaId? = null
    /**
     * True while observers are attached to the current view's lifecycle; it stops a second call
     * from adding duplicate observers.
     */
    private var isObservingNavGraph = false

    /**
     * Stays null until onViewCreated, which is why the lifecycle callbacks use safe calls.
     */
    private var fsPage: FSWrapperPage? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Uses the activity's lifecycle, not the fragment's, to catch the activity start; the
        // observer removes itself, so it fires at most once per attach.
        val lifecycle: Lifecycle = requireActivity().lifecycle
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // once started, stop observing
                lifecycle.removeObserver(this)

                // If the view does not exist yet, this does nothing and the call in onViewCreated
                // attaches the observers instead.
                verifyObserveViewModel()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.cr_fragment_search, container, false)
        binding = CrFragmentSearchBinding.bind(view)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Pause ends the analytics page and resume starts it again; a successful search also
        // restarts it.
        fsPage?.ended()
    }

    override fun onResume() {
        super.onResume()
        fsPage?.started()
    }

    override fun onStart() {
        super.onStart()
        // Relies on mediaBrowserConnection, which onViewCreated assigns before any onStart of the
        // same view.
        mediaBrowserConnection.connect()
        // Both actions are dispatched by onEventReceived.
        EventsHelper.registerReceiver(requireContext(), eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        // Tears down in the reverse order of onStart, so no callback reaches the fragment after it
        // stops.
        billingModule.removePurchaseListener(purchaseListener)
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        mediaBrowserConnection.disconnect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fsPage = FSWrapper.page("Search")

        // A new connection is built for each view, and its listeners are set before the first
        // connect in onStart.
        mediaBrowserConnection = MyMediaBrowserConnection(
            this.requireContext(),
            MediaService2::class.java
        )

        // Setup connection listener
        mediaBrowserConnection.setConnectionListener(ConnectionListener(this.weak))
        // The listeners hold only weak references, so the connection does not keep a destroyed
        // fragment alive.
        mediaBrowserConnection.addMediaControllerListener(DataListener(this.weak))

        // Throws if the header layout has no edit text.
        val input = binding.dynamicHeader.editText!!
        // Each keystroke restarts the 500 ms wait, so typing a whole word quickly gives one
        // search; blank text is dropped, and the flow is cancelled with the view's lifecycle
        // scope.
        input.textChanges()
            .debounce(DEBOUNCE_VALUE_MS)
            .filterNot { it.isBlank() }
            .onEach {
                // call SearchViewModel
                searchViewModel.search(it.toString(), false)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Search and Enter only hide the keyboard and consume the event; the search itself is
        // driven by the text flow above.
        input.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                input.hideKeyboard()
                return@setOnEditorActionListener true
            }

            if (actionId == EditorInfo.IME_NULL && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                input.hideKeyboard()
                return@setOnEditorActionListener true
            }

            false
        }

        // Shown through the view's lifecycle scope, so it is tied to this view's lifetime.
        viewLifecycleOwner.lifecycleScope.launch {
            input.showKeyboard()
        }


        binding.dynamicHeader.backButton!!.setOnClickListener { findNavController().navigateUp() }

        // The returned callback takes the new grid flag whenever the user picks a list type.
        val onTypeChanged: (Boolean) -> Unit = setListTypeUpdateValueAndAnalyticsAction(
            requireActivity().application,
            analyticsManager
        )

        binding.dynamicHeader.listingType.setOnListTypeSelected {
            onTypeChanged(it)
        }

        // setup visual type
        val preferenceListIsGrid: Boolean = PreferencesHelpers.getBooleanSetting(
            requireActivity().application,
            R.string.pref_key_best_list_is_grid,
            true
        )

        binding.dynamicHeader.listingType
            .changeState(preferenceListIsGrid, false)

        // Configure child fragment for stations
        childFragmentManager.beginTransaction()
            .replace(
                R.id.cr_search_list_stations,
                SearchResultFragment.newInstance(1)
            ).commit()

        // Configure child fragment for podcasts
        childFragmentManager.beginTransaction()
            .replace(
                R.id.cr_search_list_podcasts,
                SearchResultFragment.newInstance(2)
            ).commit()

        // The second entry point for observer setup, covering the case where the activity had
        // already started before this view existed.
        verifyObserveViewModel()

        FSWrapper.unmask(
            binding.dynamicHeader
        )

    }

    /**
     * Attaches the search-state and UI-action observers when the activity is at least created and
     * a view exists; the flag makes repeated calls return early.
     */
    private fun verifyObserveViewModel() {
        if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view != null) {
            if (isObservingNavGraph) {
                // only observe once
                return
            }

            // Loading shows the progress bar; Success and Failed both record a search use and hide
            // it.
            searchViewModel.searchState.observe(viewLifecycleOwner) {
                when (it) {
                    is AppAsyncRequest.Loading -> {
                        binding.pbLoading.visibility = View.VISIBLE
                    }
                    is AppAsyncRequest.Success -> {
                        analyticsManager.usedSearch()
                        binding.pbLoading.visibility = View.GONE
                        // Assumes every successful search carries a SearchResultResolved; any
                        // other data type throws ClassCastException here.
                        val res = it.data as SearchViewModel.SearchResultResolved

                        // The search term and the station and podcast result counts are attached
                        // to the analytics page before it is restarted.
                        val props = mapOf(
                            "searchTerm" to res.query,
                            "stationsCount" to res.stations.size,
                            "podcastsCount" to res.podcasts.size
                        )

                        fsPage?.updateProperties(props)

                        fsPage?.started()
                    }
                    is AppAsyncRequest.Failed -> {
                        analyticsManager.usedSearch()
                        binding.pbLoading.visibility = View.GONE
                    }
                }
            }

            searchViewModel.searchUiActions.observe(viewLifecycleOwner) {
                when (it) {
                    // navigate to result fragment with max results
                    is SearchUiActions.ShowMoreResults -> {
                        val args = Bundle()
                        // The full results destination reads this key to know which content type
                        // to list.
                        args.putInt("contentType", it.contentType)
                        findNavController().navigate(R.id.action_to_searchResultsFullFragment, args)
                    }
                    is SearchUiActions.SelectedListItem -> {
                        val item = it.item
                        if (item is Podcast) {
                            // open podcast.
                            val args = Bundle()
                            // The Podcast class is checked at runtime to choose a Parcelable or
                            // Serializable argument, and the code throws if it is neither.
                            if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
                                args.putParcelable("argPodcast", item as Parcelable)
                            } else {
                                if (!Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                                    throw UnsupportedOperationException(
                                        Podcast::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                                    )
                                }
                                args.putSerializable("argPodcast", item as Serializable)
                            }
                            findNavController().navigate(R.id.action_searchFragment_to_podcastDetailFragment, args)
                        } else if (item is Playable) {
                            // The controller is null while the browser is disconnected; the tap is
                            // then ignored with no feedback.
                            val controller = mediaBrowserConnection.mediaController
                            controller?.let {
                                val extras = Bundle(1)
                                // Tags the play request so the service can attribute it to search.
                                extras.putString("tordato.STATISTICS", "SEARCH")
                                controller.transportControls.playFromMediaId(item.getMediaID(), extras)
                                // The interstitial, zapping goal and play use case run only when a
                                // play request was actually sent.
                                AdManager.showInterstitial()
                                CountryRadiosApplication.instance.apply {
                                    facebookGoalEvents.checkReachedFourZappings()
                                    ClickedPlayUseCase().invoke(this)
                                }
                            }
                        }
                    }
                }
            }

            // Set only after both observers are attached.
            isObservingNavGraph = true

            // The observers die with the view's lifecycle, so clearing the flag here lets the next
            // view attach them again.
            observeOnDestroyView {
                isObservingNavGraph = false
            }
        }
    }

    /**
     * Lazily taken from the application singleton; it is first touched in onStart.
     */
    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(purchase: AppSkuPrice, isSubscription: Boolean) {
            // Posted to the main looper so the view model and view are used on the main thread
            // whatever thread the purchase callback comes on.
            Handler(Looper.getMainLooper()).post {
                // Reruns the current text without the blank filter used by the debounced flow, so
                // an empty field is also sent.
                searchViewModel.search(binding.dynamicHeader.editText!!.text.toString(), false)
            }
        }
    }

    /**
     * A field, not a local, so the same instance is passed to both register and unregister.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onEventReceived(context, intent)
        }
    }

    /**
     * Only the two actions registered in onStart arrive here; any other action is ignored.
     */
    private fun onEventReceived(context: Context, intent: Intent) {
        when (intent.action) {
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                // A user selection change reloads recent content and favorites rather than the
                // search results.
                searchViewModel.fetchRecentContentAndFavorites()
            }
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                val listIsGrid = PreferencesHelpers.getBooleanSetting(
                    requireActivity().application,
                    R.string.pref_key_best_list_is_grid,
                    true
                )

                // Keeps the header toggle in step when the list type is changed elsewhere.
                binding.dynamicHeader.listingType.changeState(listIsGrid, false)
            }
        }
    }

    /**
     * On connect it seeds the cached state from the controller's current playback state and
     * metadata; on disconnect it clears both.
     */
    class ConnectionListener(val owner: WeakReference<SearchFragment>) : MyMediaBrowserConnection.ConnectionListener {

        override fun onConnected(mediaController: MediaControllerCompat) {
            owner.get()?.let { caller ->
                caller.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                caller.currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                // postValue lets these callbacks publish from any thread; LiveData delivers the
                // value on the main thread.
                caller.searchViewModel.mutablePlayerState.postValue(UiPlayerState(caller.isPlaying, caller.currentPlayable))
            }
        }

        override fun onDisconnected() {
            owner.get()?.let { caller ->
                caller.isPlaying = false
                caller.currentPlayable = null
                caller.searchViewModel.mutablePlayerState.postValue(UiPlayerState(caller.isPlaying, caller.currentPlayable))
            }
        }
    }

    /**
     * Each callback updates one half of the cached state and republishes both; for example, a
     * metadata change while playing keeps isPlaying true and swaps only the current item.
     */
    class DataListener(val owner: WeakReference<SearchFragment>) : MyMediaBrowserConnection.DataListener {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.let { caller ->
                caller.currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                caller.searchViewModel.mutablePlayerState.postValue(UiPlayerState(caller.isPlaying, caller.currentPlayable))
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.let { caller ->
                caller.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
                caller.searchViewModel.mutablePlayerState.postValue(UiPlayerState(caller.isPlaying, caller.currentPlayable))
            }
        }
    }

    /**
     * Holds the debounce delay used by the text flow in onViewCreated.
     */
    companion object {
        /** How long the typed text must stay unchanged before it is searched. */
        const val DEBOUNCE_VALUE_MS = 500L
    }
}
