/*
 * Shows one home tab's stations in a grid and marks the entry the media service is loading or
 * playing. onViewCreated builds the adapter and grid layout, observes the view model's items, and
 * creates a media browser connection. That connection's listeners write isPlaying and
 * currentPlayable back into the fragment and refresh the adapter's selection. onStart connects and
 * registers the broadcast receiver and purchase listener, and onStop undoes all three, so outside
 * refreshes only arrive while the fragment is started; broadcasts and purchases both end in
 * notifyChanges.
 */
package com.tordato.countryradios.screens.home.tabitem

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
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.weak
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrActivityMainBinding
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.countryradios.screens.search.SearchViewModelFactory
import com.tordato.radios.ma.R
import androidx.appcompat.content.res.AppCompatResources
import java.lang.ref.WeakReference

class HomeTabItemFragment : Fragment() {

    companion object {
        private const val ARGS_HOME_TAB_TYPE = "HomeTabItemFragment.ARGS_HOME_TAB_TYPE"
    }

    /**
     * Lazy, so the application singleton is only read on first use, either in the view model
     * factory or in onStart.
     */
    private val analyticsManager by lazy { MyApplication.getInstance().analyticsManager }

    private val billingModule by lazy { MyApplication.getInstance().billingModule }

    private lateinit var binding: CrActivityMainBinding
    /**
     * The factory lambda runs on the first access to viewModel, which happens in onViewCreated
     * after onCreate has set homeTabType. Both repositories share one UserContentRepository
     * instance.
     */
    private val viewModel: HomeTabItemViewModel by viewModels {
        val userContentRepository = UserContentRepository()
        val appContentRepository = AppContentRepository(CountryContentRepository(GetLastLocationAny), userContentRepository)
        val recentFavoritesUseCase = RecentFavoritesUseCase(userContentRepository, PodcastsRepository, analyticsManager)
        SearchViewModelFactory(homeTabType, MyApplication.getInstance().homeTabsRepository, appContentRepository, recentFavoritesUseCase)
    }
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Stays null until onCreate; requireArguments throws there if the fragment was created without
     * arguments.
     */
    private var homeTabType: String? = null
    private var itemsAdapter: HomeTabItemAdapter? = null
    private var fsPage: FSWrapperPage? = null
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    /**
     * isPlaying and currentPlayable hold the last playback state, so items loaded later can be
     * marked at once, and each listener callback can pair its new value with the one the other
     * callback stored.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null
    /**
     * Posting to the main looper runs the adapter refresh on the UI thread, whichever thread the
     * billing module calls back on.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(appSkuPrice: AppSkuPrice, freshPurchase: Boolean) {
            Handler(Looper.getMainLooper()).post { notifyChanges() }
        }
    }
    private val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Every listed action triggers the same full refresh, and any other action is ignored;
            // onStart registers the receiver for exactly these five.
            when (intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
                "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED",
                "com.garlano.mytuner.events.FINISH_UPDATE_DB",
                "com.garlano.mytuner.events.HOME_TABS_LOADED",
                -> notifyChanges()

                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeTabType = requireArguments().getString(ARGS_HOME_TAB_TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrActivityMainBinding.inflate(inflater, container)
        return binding.root
    }

    /**
     * Page tracking is ended on pause and restarted on resume; when no tab matched in
     * onViewCreated, fsPage is null and both calls do nothing.
     */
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
        // The connection is created in onViewCreated, which runs before onStart, so every start
        // reconnects after the disconnect in the previous onStop.
        mediaBrowserConnection?.connect()
        EventsHelper.registerReceiver(requireContext(), eventsReceiver,
                "com.garlano.mytuner.events.FINISH_UPDATE_DB",
                "com.garlano.mytuner.events.HOME_TABS_LOADED",
                "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED",
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection?.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The page is created only when the tab type is set and the repository finds a tab with
        // that type.
        homeTabType?.let { MyApplication.getInstance().homeTabsRepository.getTabWithType(it) }?.let {
            fsPage = FSWrapper.page("National - " + it.name)
        }
        val recyclerView = binding.crMiniplayerContainer as RecyclerView
        recyclerView.setHasFixedSize(true)
        // Keeps up to 30 off-screen item views ready, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(30)
        val context = requireContext()
        val recyclerView1 = binding.crMiniplayerContainer as RecyclerView
        val uiRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig
        val drawable = AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!
        val adapter = HomeTabItemAdapter(LayoutInflater.from(context), drawable, uiRemoteConfig.totalSpan, uiRemoteConfig.adsSpanLookup, uiRemoteConfig.contentSpanLookup, uiRemoteConfig.adapterAdInterval)
        val layoutManager = WrapContentGridLayoutManager(context, uiRemoteConfig.totalSpan)
        // Each position's span comes from the adapter, which separates ad rows from content rows
        // using the remote-config span lookups, out of uiRemoteConfig.totalSpan columns.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = adapter.getSpanSize(context.resources, position)
        }
        recyclerView1.adapter = adapter
        recyclerView1.layoutManager = layoutManager
        // Drops the adapter reference once the view is destroyed
        observeOnDestroyView { itemsAdapter = null }
        adapter.onItemActionListener = object : `HomeTabItemAdapter$OnItemActionListener` {
            // Item clicks go to the activity-wide view model, which handles playback; favorite
            // toggles stay with this tab's view model.
            override fun onItemClicked(userSelectable: UserSelectable) = activityViewModel.playItem(userSelectable)
            override fun onFavoriteClicked(userSelectable: UserSelectable) = viewModel.toggleFavorite(userSelectable)
            override fun onItemLongClicked() {}
        }
        // Assigned only after the click listener is set, so any later use through itemsAdapter
        // already has it.
        itemsAdapter = adapter
        // Grid mode defaults to true when the preference has never been saved.
        adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(getContext(), R.string.pref_key_best_list_is_grid, true)
        adapter.refreshLayoutForNativeAds(requireContext())
        val context1 = requireContext()
        // Only a Success result replaces the items. The selection is then reapplied from the
        // stored playback state, so the playing station stays marked after a reload; the ad layout
        // is refreshed for every result.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            (items as? AppAsyncRequest.Success)?.let {
                itemsAdapter?.setItems(context1, it.data)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
            itemsAdapter?.refreshLayoutForNativeAds(context1)
        }
        val connection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        // The listeners hold the fragment only through this weak reference, so the connection does
        // not keep a destroyed fragment alive.
        val weak = weak(this)
        connection.setConnectionListener(ConnectionListener(weak))
        connection.addMediaControllerListener(DataListener(weak))
        mediaBrowserConnection = connection
    }

    /**
     * Uses the nullable context, so a broadcast or purchase arriving after detach does nothing. It
     * rereads the grid preference before redrawing every row, because a presentation-type change
     * only takes effect this way.
     */
    private fun notifyChanges() {
        context?.let {
            itemsAdapter?.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(it, R.string.pref_key_best_list_is_grid, true)
            itemsAdapter?.refreshLayoutForNativeAds(it)
            itemsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Each callback first resolves the weak owner and does nothing if the fragment has already
     * been collected.
     */
    private class DataListener(private val owner: WeakReference<*>) : MyMediaBrowserConnection.DataListener {

        /**
         * New metadata replaces the stored id, and the adapter is updated with the playing flag
         * from the last state callback.
         */
        override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat?) {
            val mainFragment = owner.get() as HomeTabItemFragment?
            mainFragment?.let {
                val playable = MediaMetadataUtils.fromMetadataToId(mediaMetadata)
                it.currentPlayable = playable
                it.itemsAdapter?.updateSelected(it.isPlaying, playable)
            }
        }

        /**
         * Loading counts as playing here, so a station is marked while it is still buffering.
         */
        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            val mainFragment = owner.get() as HomeTabItemFragment?
            mainFragment?.let {
                val isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackState)
                it.isPlaying = isPlaying
                it.itemsAdapter?.updateSelected(isPlaying, it.currentPlayable)
            }
        }
    }

    private class ConnectionListener(private val owner: WeakReference<*>) : MyMediaBrowserConnection.ConnectionListener {

        /**
         * On connect, both the current state and the metadata are read from the controller, so the
         * list is correct before any change callback arrives.
         */
        override fun onConnected(mediaControllerCompat: MediaControllerCompat) {
            (owner.get() as HomeTabItemFragment?)?.let {
                it.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaControllerCompat.playbackState)
                MediaMetadataUtils.fromMetadataToId(mediaControllerCompat.metadata).also { playable ->
                    it.currentPlayable = playable
                    it.itemsAdapter?.updateSelected(it.isPlaying, playable)
                }
            }
        }

        /**
         * Clears both stored values, so no item stays marked while the service is unreachable.
         */
        override fun onDisconnected() {
            (owner.get() as HomeTabItemFragment?)?.let {
                it.isPlaying = false
                it.currentPlayable = null
                it.itemsAdapter?.updateSelected(false, null)
            }
        }
    }
}
