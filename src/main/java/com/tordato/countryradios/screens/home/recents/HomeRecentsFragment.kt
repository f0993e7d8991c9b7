/*
 * Shows a list of user-selectable items from HomeRecentsViewModel in a RecyclerView, and marks the
 * item that the media service is currently playing or loading. onViewCreated builds the adapter,
 * its grid span lookup and a media browser connection; onStart then connects it, registers the
 * broadcast receiver and adds the billing listener, and onStop undoes all three. Playback state
 * reaches the fragment through two listener classes that write the shared isPlaying and
 * currentPlayable fields. After each item reload, event or playback change, those fields are
 * pushed to the adapter with updateSelected.
 */
package com.tordato.countryradios.screens.home.recents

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
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.weak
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

/**
 * Each callback below reads itemsAdapter through a null check, because the adapter is cleared when
 * the view is destroyed while the callbacks can still fire.
 */
class HomeRecentsFragment : Fragment() {

    private val viewModel: HomeRecentsViewModel by viewModels({ this })
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    private var itemsAdapter: HomeTabItemAdapter? = null
    private lateinit var binding: CrActivityMainBinding
    private var fsPage: FSWrapperPage? = null
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    /**
     * These two fields are the latest playback state known to this fragment, so that re-applying
     * items after a load or an event shows the right selection.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null

    private val billingModule by lazy { MyApplication.getInstance().billingModule }
    /**
     * Native ad rows depend on purchase state, so a completed purchase re-lays them out.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice, isSubscription: Boolean) {
            // The post moves the adapter work onto the main thread, whatever thread reports the
            // purchase.
            Handler(Looper.getMainLooper()).post {
                context?.let { itemsAdapter?.refreshLayoutForNativeAds(it) }
            }
        }
    }

    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Apply the current list presentation mode to the adapter
            val adapter = itemsAdapter ?: return
            // A recent added or removed changes the list, so it is loaded again.
            if (intent.action == "com.garlano.mytuner.events.USER_SELECTED_UPDATE") viewModel.loadItems()
            // The grid setting defaults to true when the preference is unset. It is re-read for
            // both registered actions, so a presentation-type change takes effect without
            // reloading items.
            adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
                context,
                R.string.pref_key_best_list_is_grid,
                true
            )
            adapter.refreshLayoutForNativeAds(context)
            // Selection is re-applied after the layout refresh so the playing item stays marked in
            // the new layout.
            adapter.updateSelected(isPlaying, currentPlayable)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CrActivityMainBinding.inflate(inflater, container, false)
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

    override fun onStart() {
        super.onStart()
        // The connection is created in onViewCreated, which runs before onStart, so it exists here
        // on a normal start. The safe call only skips connecting if it is still null.
        mediaBrowserConnection?.connect()

        // Registration here is paired with unregistration in onStop, so events are only handled
        // while the fragment is started.
        EventsHelper.registerReceiver(
            requireContext(),
            eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection?.disconnect()

        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The page object is only started and ended in onResume and onPause, so screen tracking
        // covers just the resumed period.
        fsPage = FSWrapper.page("Recent (national tab)")

        // Set up recycler view
        (binding.crMiniplayerContainer as RecyclerView).apply {
            setHasFixedSize(true)
            // Keeping up to 30 off-screen item views cached avoids rebinding rows when scrolling
            // back.
            setItemViewCacheSize(30)
        }

        val context = requireContext()
        val config = CountryRadiosApplication.instance.uiRemoteConfig
        val adapter = HomeTabItemAdapter(
            LayoutInflater.from(context),
            ContextCompat.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!,
            config.totalSpan,
            config.adsSpanLookup,
            config.contentSpanLookup,
            config.adapterAdInterval
        )

        val layoutManager = WrapContentGridLayoutManager(context, config.totalSpan)
        // The adapter decides how many of config.totalSpan columns each position takes. For
        // example, with totalSpan 2, a position given span 2 fills a whole row, while one given
        // span 1 shares it.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = adapter.getSpanSize(context.resources, position)
        }

        (binding.crMiniplayerContainer as RecyclerView).adapter = adapter
        (binding.crMiniplayerContainer as RecyclerView).layoutManager = layoutManager

        // Clearing the reference when the view is destroyed lets the callbacks and the observer
        // stop touching a detached adapter.
        observeOnDestroyView {
            itemsAdapter = null
        }

        adapter.onItemActionListener = object : `HomeTabItemAdapter$OnItemActionListener` {
            override fun onItemClicked(userSelectable: UserSelectable) = activityViewModel.playItem(userSelectable)
            override fun onFavoriteClicked(userSelectable: UserSelectable) = viewModel.toggleFavorite(userSelectable)
            // Long clicks are accepted but do nothing on this screen.
            override fun onItemLongClicked() {}
        }

        itemsAdapter = adapter

        adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(getContext(), R.string.pref_key_best_list_is_grid, true)
        adapter.refreshLayoutForNativeAds(requireContext())

        // Observe changes
        val itemsContext = requireContext()
        // Only a Success result replaces the items, but the ad layout is refreshed for every
        // emitted state.
        viewModel
            .items
            .observe(viewLifecycleOwner) { items ->
                (items as? AppAsyncRequest.Success)?.let {
                    itemsAdapter?.setItems(itemsContext, it.data)
                    // This runs after setItems so that freshly bound rows reflect the playback
                    // state already known.
                    itemsAdapter?.updateSelected(isPlaying, currentPlayable)
                }
                itemsAdapter?.refreshLayoutForNativeAds(itemsContext)
            }

        // Both listeners hold the fragment only weakly, so the connection they are attached to
        // does not keep the fragment reachable.
        val weak = weak(this)
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).also { connMan ->
            connMan.setConnectionListener(ConnectionListener(weak))
            connMan.addMediaControllerListener(DataListener(weak))
        }
    }

    // ---------------------------------------- //
    //              MEDIA BROWSER               //
    // ---------------------------------------- //

    private class ConnectionListener(
        private val owner: WeakReference<HomeRecentsFragment>
    ) : MyMediaBrowserConnection.ConnectionListener {

        /**
         * No change callbacks have arrived yet on connect, so the initial playing state and item
         * are read directly from the controller.
         */
        override fun onConnected(mediaController: MediaControllerCompat) {
            owner.get()?.apply {
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                val playable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                currentPlayable = playable

                itemsAdapter?.updateSelected(isPlaying, playable)
            }
        }

        /**
         * Losing the connection clears both fields, so no item stays marked as playing.
         */
        override fun onDisconnected() {
            owner.get()?.apply {
                isPlaying = false
                currentPlayable = null

                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }

    private class DataListener(
        private val owner: WeakReference<HomeRecentsFragment>
    ) : MyMediaBrowserConnection.DataListener {

        /**
         * A metadata change only swaps the current item and reuses the stored isPlaying.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.apply {
                val playable = MediaMetadataUtils.fromMetadataToId(metadata)
                currentPlayable = playable

                itemsAdapter?.updateSelected(isPlaying, playable)
            }
        }

        /**
         * A playback state change only updates isPlaying and keeps the stored currentPlayable.
         */
        override fun onPlaybackStateChanged(metadata: PlaybackStateCompat?) {
            owner.get()?.apply {
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(metadata)

                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }
}
