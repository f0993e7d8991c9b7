/*
 * Shows the stations of one region as a grid or a list, loaded through a view model keyed by the
 * region id taken from the fragment arguments. onViewCreated reads the arguments, builds the media
 * connection, toolbar and adapter, then observes the view model and starts the first load. Between
 * onStart and onStop the screen stays connected to the media service and listens for broadcast
 * events and purchases. Playback callbacks write the shared isPlaying and currentPlayable fields.
 * Each change, and each successful load, is pushed to the adapter's updateSelected, so the playing
 * item stays marked.
 */
package com.tordato.countryradios.screens.regions.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.android.weak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentRegionDetailBinding
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.tabitem.`HomeTabItemAdapter$OnItemActionListener`
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.countryradios.screens.search.SearchActivity
import com.tordato.radios.ma.R
import com.welnevo.ListingTypeMenuController
import androidx.appcompat.content.res.AppCompatResources
import java.lang.ref.WeakReference

/**
 * Needs arguments holding the region id and name, as newInstance builds them; without them
 * regionId stays null and no list is ever loaded.
 */
class RegionDetailFragment : Fragment() {

    private val analyticsManager: AnalyticsManager2 by lazy { MyApplication.getInstance().analyticsManager }
    /**
     * Built on the first favorite toggle and reused after that; the toggle itself runs on the IO
     * dispatcher.
     */
    private val favoritesUseCase: RecentFavoritesUseCase by lazy {
        RecentFavoritesUseCase(
            UserContentRepository(),
            PodcastsRepository,
            analyticsManager
        )
    }

    private val activityViewModel: MainActivityViewModel by activityViewModels()
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    private var adapter: HomeTabItemAdapter? = null
    private lateinit var listingTypeMenuController: ListingTypeMenuController
    /**
     * Null until onViewCreated reads the arguments, and reloadListItems does nothing while it is
     * null.
     */
    private var regionId: Long? = null
    private var regionName: String? = null
    private var fsPage: FSWrapperPage? = null
    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    private var binding: CrFragmentRegionDetailBinding by viewBinding()
    /**
     * The factory ignores modelClass and always builds a RegionDetailViewModel, so the unchecked
     * cast holds only because this delegate asks for that type alone.
     */
    private val viewModel: RegionDetailViewModel by viewModels(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = RegionDetailViewModel(CountryContentRepository(GetLastLocationAny)) as T
            }
        }
    )
    /**
     * Read from preferences on every call rather than cached, so a mode saved by the toolbar or
     * changed elsewhere is seen; grid is the default when nothing is saved.
     */
    private fun isGridModeEnabled() = PreferencesHelpers.getBooleanSetting(
        requireActivity().application,
        R.string.pref_key_best_list_is_grid,
        true
    )

    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }

    /**
     * Posting to the main looper makes the reload and its view model call run on the UI thread,
     * whatever thread delivers the callback; it is registered only while the fragment is started.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice, restored: Boolean) {
            Handler(Looper.getMainLooper()).post { reloadListItems() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentRegionDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        fsPage?.ended()
    }

    override fun onResume() {
        super.onResume()
        fsPage?.started()
    }

    /**
     * mediaBrowserConnection is already set here, because onViewCreated runs before onStart; each
     * registration below is undone in onStop, so events and purchases reach the screen only while
     * it is started.
     */
    override fun onStart() {
        super.onStart()
        mediaBrowserConnection.connect()
        EventsHelper.registerReceiver(
            requireContext(), eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        // Undoes the onStart steps in reverse order.
        billingModule.removePurchaseListener(purchaseListener)
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)

        mediaBrowserConnection.disconnect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments both fields stay null: the title stays empty and reloadListItems loads
        // nothing.
        arguments?.let {
            val args = RegionDetailFragmentArgs.fromBundle(it)
            regionId = args.argRegionId
            regionName = args.argRegionName
        }

        // The attribute lambda reads regionName, so it must come after the arguments are read.
        fsPage = FSWrapper.page("Local Region") { mapOf("regionName" to regionName) }

        // Connects this screen with the media service
        mediaBrowserConnection = MyMediaBrowserConnection(
            view.context.applicationContext, MediaService2::class.java
        ).apply {
            // Both listeners hold the fragment weakly, and the connection is built on the
            // application context, so a destroyed fragment is not kept alive; each callback
            // returns early once the fragment is gone.
            setConnectionListener(ConnectionListener(owner = this@RegionDetailFragment.weak))
        }
        // Observe changes sending data back to the UI
        mediaBrowserConnection.addMediaControllerListener(DataListener(owner = this.weak))

        with(binding.toolbar) {
            // Both the navigation icon and a tap anywhere on the toolbar pop the back stack.
            // By its name: an unnamed pop goes to the main screen's nav host first.
            val goBack = { parentFragmentManager.popBackStack(RegionDetailFragment::class.java.name, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
            setNavigationIcon(R.drawable.cr_grid_action_back)
            setNavigationOnClickListener { goBack() }
            setOnClickListener { goBack() }
            inflateMenu(R.menu.cr_menu_region_detail)
            title = regionName
            menu.findItem(R.id.action_search).setOnMenuItemClickListener {
                SearchActivity.start(view.context)
                true
            }
            listingTypeMenuController = ListingTypeMenuController(
                menu.findItem(R.id.action_listing_type_list),
                menu.findItem(R.id.action_listing_type_grid)
            ).apply {
                // A toolbar toggle saves the choice, updates the icons and switches the adapter's
                // mode; the safe calls skip the adapter once the view is destroyed.
                callback = { isGrid ->
                    PreferencesHelpers.setBooleanSetting(
                        requireActivity().application,
                        R.string.pref_key_best_list_is_grid,
                        isGrid
                    )
                    updateIcons(isGrid)
                    this@RegionDetailFragment.adapter?.isGridModeEnabled = isGrid
                    this@RegionDetailFragment.adapter?.refreshLayoutForNativeAds(requireContext())
                }
            }
            visibility = View.VISIBLE
        }

        val context = requireContext()
        // totalSpan from the remote config is also given to the layout manager, so the adapter's
        // span sizes are measured against the same row width.
        val adapter = HomeTabItemAdapter(
            LayoutInflater.from(context),
            AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!,
            CountryRadiosApplication.instance.uiRemoteConfig.totalSpan,
            CountryRadiosApplication.instance.uiRemoteConfig.adsSpanLookup,
            CountryRadiosApplication.instance.uiRemoteConfig.contentSpanLookup,
            CountryRadiosApplication.instance.uiRemoteConfig.adapterAdInterval
        )
        val layoutManager = WrapContentGridLayoutManager(
            context,
            CountryRadiosApplication.instance.uiRemoteConfig.totalSpan
        ).apply {
            // Each position's width is asked of the adapter; an item whose span size equals
            // totalSpan fills a whole row by itself.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = adapter.getSpanSize(context, position)
            }
        }

        binding.rvRadiosList.also {
            it.adapter = adapter
            it.layoutManager = layoutManager
        }
        // When the view is destroyed the adapter is released and the field cleared, so the media
        // listeners and the receiver skip it through their safe calls.
        observeOnDestroyView {
            this.adapter?.onDestroy()
            this.adapter = null
        }

        adapter.onItemActionListener = object : `HomeTabItemAdapter$OnItemActionListener` {
            override fun onItemClicked(userSelectable: UserSelectable) = activityViewModel.playItem(userSelectable)
            override fun onFavoriteClicked(userSelectable: UserSelectable) {
                // Launched in the view's lifecycle scope on IO, so the toggle is cancelled if the
                // view is destroyed before it ends.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { favoritesUseCase.toggleFavoriteSync(userSelectable) }
            }
            override fun onItemLongClicked() {}
        }
        this.adapter = adapter
        binding.rvRadiosList.setHasFixedSize(false)

        // Sets the initial mode from preferences before any items arrive.
        val isGrid = isGridModeEnabled()
        listingTypeMenuController.updateIcons(isGrid)
        this.adapter?.isGridModeEnabled = isGrid

        // The observer keeps this context, taken when the view was created, for each later
        // setItems call.
        val observerContext = requireContext()
        // Loading shows the progress bar and any other state hides it; on success the items are
        // replaced and the known playback state is applied again, so the new list marks the
        // station already playing.
        viewModel.detailRequest.observe(viewLifecycleOwner) { request ->
            binding.pbLoading.visibility =
                if (request is AppAsyncRequest.Loading) View.VISIBLE else View.GONE
            if (request is AppAsyncRequest.Success) {
                this.adapter?.setItems(observerContext, request.data)
                this.adapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        // Called after the observer is attached, so the result of this first load reaches the
        // adapter.
        reloadListItems()
        analyticsManager.viewedRegionDetail()

        FSWrapper.unmask(binding.toolbar)
    }

    /**
     * Called from onViewCreated, from the purchase listener and on the user-selected event; it
     * does nothing while regionId is null.
     */
    private fun reloadListItems() {
        if (regionId != null) {
            regionId?.let { viewModel.loadDetail(it) }
        }
    }

    /**
     * On connect, reads the controller's current playback state and metadata into the shared
     * fields and applies them; on disconnect, clears them so no item stays marked.
     */
    private class ConnectionListener(private val owner: WeakReference<RegionDetailFragment>) :
        MyMediaBrowserConnection.ConnectionListener {
        override fun onConnected(mediaController: MediaControllerCompat) {
            val fragment = owner.get() ?: return
            fragment.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
            fragment.currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
            fragment.adapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }

        override fun onDisconnected() {
            val fragment = owner.get() ?: return
            fragment.isPlaying = false
            fragment.currentPlayable = null
            fragment.adapter?.updateSelected(false, null)
        }
    }

    /**
     * Shared state, written by both media listeners and read by the request observer when new
     * items arrive.
     */
    private var isPlaying: Boolean = false
    private var currentPlayable: MediaServiceMediaId? = null

    /**
     * Each callback updates one field and then applies both, so the marked item always combines
     * the latest metadata with the latest playback state.
     */
    private class DataListener(private val owner: WeakReference<RegionDetailFragment>) :
        MyMediaBrowserConnection.DataListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            val fragment = owner.get() ?: return
            fragment.currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
            fragment.adapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }

        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            val fragment = owner.get() ?: return
            fragment.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackState)
            fragment.adapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
        }
    }

    /**
     * The presentation-type branch repeats the toolbar callback's steps but reads the saved
     * preference back instead of writing it; the adapter is skipped when it is null.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> reloadListItems()
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    val isGrid = isGridModeEnabled()
                    listingTypeMenuController.updateIcons(isGrid)
                    adapter?.isGridModeEnabled = isGrid
                    adapter?.refreshLayoutForNativeAds(context)
                }
            }
        }
    }

    companion object {
        /** The detail of this region, with its arguments. */
        fun newInstance(region: RegionData) = RegionDetailFragment().apply {
            // Packs the id and name with the generated args class, in the same form onViewCreated
            // reads back with fromBundle.
            arguments = RegionDetailFragmentArgs(region.id, region.name).toBundle()
        }
    }
}
