/*
 * Shows the user's favourite stations in a grid list and highlights the one the media service is
 * playing. onViewCreated builds the adapter and its span lookup, watches the view model's items,
 * and creates a media browser connection. onStart and onStop connect and disconnect it and
 * register and unregister the broadcast receiver and purchase listener as matching pairs. The two
 * nested listener classes write isPlaying and currentPlayable on the fragment and push both to the
 * adapter through updateSelected. The items observer also calls updateSelected after each load, so
 * a fresh list keeps the current highlight.
 */
package com.tordato.countryradios.screens.home.favorites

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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.weak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.tabitem.`HomeTabItemAdapter$OnItemActionListener`
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrActivityMainBinding
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ma.R
import java.lang.ref.WeakReference

class HomeFavoritesFragment : Fragment() {
    private val viewModel: HomeFavoritesViewModel by viewModels()
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    lateinit var binding: CrActivityMainBinding

    /**
     * Sets binding here, so onViewCreated and anything later can read the lateinit property, but
     * nothing earlier can.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = CrActivityMainBinding.inflate(inflater, container).also { binding = it }.root

    private var itemsAdapter: HomeTabItemAdapter? = null
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null

    /**
     * Playback state last reported by the media connection. It is kept even while no adapter
     * exists, so the next item load can apply it through updateSelected.
     */
    private var currentPlayable: MediaServiceMediaId? = null
    private var isPlaying = false

    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }
    /**
     * Runs when a purchase is reported and rebuilds the native ad layout of the list. The post
     * puts the adapter work on the main thread, whatever thread calls the listener.
     */
    private val purchaseListener: BillingModule.PurchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice, loadedFromServer: Boolean) {
            Handler(Looper.getMainLooper()).post {
                // Does nothing if the fragment has no context or its view, and so its adapter, is
                // gone.
                context?.let { itemsAdapter?.refreshLayoutForNativeAds(it) }
            }
        }
    }

    /**
     * onViewCreated runs before onStart, so the connection normally exists here. Each registration
     * made here is undone in onStop.
     */
    override fun onStart() {
        super.onStart()
        mediaBrowserConnection?.connect()
        // Both actions go to eventsReceiver, which checks which one arrived.
        EventsHelper.registerReceiver(
                requireContext(),
                eventsReceiver,
                *arrayOf(
                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
                )
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        // Disconnecting fires onDisconnected on ConnectionListener, which clears the playing
        // highlight.
        mediaBrowserConnection?.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.crMiniplayerContainer as RecyclerView).apply {
            setHasFixedSize(true)
            // Keeps up to 30 off-screen item views ready, so they are not rebound when scrolled
            // back.
            setItemViewCacheSize(30)
        }

        val context = requireContext()
        val rv = binding.crMiniplayerContainer as RecyclerView
        // The span count and lookups come from remote config, so the grid's column count is not
        // fixed in code.
        val config = CountryRadiosApplication.instance.uiRemoteConfig
        val adapter =
            HomeTabItemAdapter(
                LayoutInflater.from(context),
                ContextCompat.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!,
                config.totalSpan,
                config.adsSpanLookup,
                config.contentSpanLookup,
                config.adapterAdInterval
            )
        // The layout manager asks the adapter for each position's span. This lets items such as
        // ads fill a different number of the totalSpan columns than content items.
        val layoutManager: GridLayoutManager =
            WrapContentGridLayoutManager(context, config.totalSpan).also {
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = adapter.getSpanSize(context.resources, position)
                }
            }
        rv.adapter = adapter
        rv.layoutManager = layoutManager
        // Drop the adapter reference together with the view
        observeOnDestroyView { itemsAdapter = null }

        adapter.onItemActionListener = object : `HomeTabItemAdapter$OnItemActionListener` {
            override fun onItemClicked(userSelectable: UserSelectable) = activityViewModel.playItem(userSelectable)
            override fun onFavoriteClicked(userSelectable: UserSelectable) = viewModel.toggleFavorite(userSelectable)
            override fun onItemLongClicked() {}
        }
        itemsAdapter = adapter
        // Grid mode defaults to true when the setting has never been saved.
        adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(this.context, R.string.pref_key_best_list_is_grid, true)

        adapter.refreshLayoutForNativeAds(requireContext())

        val itemsContext = requireContext()
        // Only a Success result reaches the list; any other state leaves the shown items as they
        // are. updateSelected runs after setItems so the newly bound items get the current playing
        // highlight.
        viewModel.items
                .observe(viewLifecycleOwner) { items ->
                    (items as? AppAsyncRequest.Success)?.let {
                        itemsAdapter?.setItems(itemsContext, it.data)
                        itemsAdapter?.updateSelected(isPlaying, currentPlayable)
                    }
                }

        // Listeners hold the fragment weakly so the connection does not leak it
        val weak = weak(this)
        // Creating the connection does not connect it; onStart does that. The fragment is held
        // only weakly, so a connection that outlives the view does not keep the fragment in
        // memory.
        val connection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        connection.setConnectionListener(ConnectionListener(weak))
        connection.addMediaControllerListener(DataListener(weak))
        mediaBrowserConnection = connection
    }

    private val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Returns without acting once the view is destroyed, because the adapter is then null.
            val adapter = itemsAdapter ?: return
            // A favourite added or removed changes the list, so it is loaded again.
            if (intent.action == "com.garlano.mytuner.events.USER_SELECTED_UPDATE") viewModel.loadItems()
            // Both broadcast actions read the grid setting again and refresh the ad layout. Only a
            // selection update reloads the items.
            adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
            adapter.refreshLayoutForNativeAds(context)
        }
    }

    /**
     * Receives playback and metadata changes. Each callback updates one half of the fragment's
     * state and pairs it with the other stored half for updateSelected.
     */
    class DataListener(val owner: WeakReference<HomeFavoritesFragment>) : MyMediaBrowserConnection.DataListener {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // If the fragment has been collected, the callback does nothing.
            owner.get()?.let { fragment: HomeFavoritesFragment ->
                val playing = PlaybackStateUtils.isLoadingOrPlaying(state)
                fragment.isPlaying = playing
                if (fragment.itemsAdapter != null) {
                    fragment.itemsAdapter
                            ?.updateSelected(playing, fragment.currentPlayable)
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.let { fragment: HomeFavoritesFragment ->
                val playable = MediaMetadataUtils.fromMetadataToId(metadata)
                fragment.currentPlayable = playable
                if (fragment.itemsAdapter != null) {
                    fragment.itemsAdapter
                            ?.updateSelected(fragment.isPlaying, playable)
                }
            }
        }
    }

    /**
     * Handles connection changes to the media service.
     */
    class ConnectionListener(val owner: WeakReference<HomeFavoritesFragment>) : MyMediaBrowserConnection.ConnectionListener {
        /**
         * Reads the controller's current state and metadata at once, so the highlight is right
         * just after connecting without waiting for a change callback.
         */
        override fun onConnected(controller: MediaControllerCompat) {
            owner.get()?.let { fragment: HomeFavoritesFragment ->
                fragment.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(controller.playbackState)
                val playable = MediaMetadataUtils.fromMetadataToId(controller.metadata)
                fragment.currentPlayable = playable
                if (fragment.itemsAdapter != null) {
                    fragment.itemsAdapter
                            ?.updateSelected(fragment.isPlaying, playable)
                }
            }
        }

        /**
         * Clears both fields and removes any highlight, so no item looks as if it is playing while
         * the connection is down.
         */
        override fun onDisconnected() {
            owner.get()?.let { fragment: HomeFavoritesFragment ->
                fragment.isPlaying = false
                fragment.currentPlayable = null
                if (fragment.itemsAdapter != null) {
                    fragment.itemsAdapter
                            ?.updateSelected(false, null)
                }
            }
        }
    }
}
