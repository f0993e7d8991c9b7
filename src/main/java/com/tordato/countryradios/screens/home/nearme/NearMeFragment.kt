/*
 * Shows the "Near Me" list of stations, rendering the view model's UI state as an error or
 * permission message, a loading indicator or a grid. A grid adapter, whose span sizes come from
 * remote UI config, sends item taps to the activity view model for playback and favorite taps to
 * this screen's view model. While the fragment is started it holds a media browser connection, a
 * broadcast receiver and a purchase listener, and onStop releases all three. The connection
 * listeners keep isPlaying and currentPlayable current so the adapter can highlight the playing
 * item. Every location request uses one request code, and its result drives analytics, snackbar
 * dismissal and a jump to the app's settings.
 */
package com.tordato.countryradios.screens.home.nearme

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.weak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.tabitem.`HomeTabItemAdapter$OnItemActionListener`
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrFragmentNearMeBinding
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.remoteconfig.nearme.NearMePopupRemoteConfigKt
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ma.R
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference

class NearMeFragment : Fragment() {
    /**
     * Scoped to this fragment and built by its Factory, while activityViewModel is shared with the
     * host activity, so playItem reaches the activity's player.
     */
    private val viewModel: NearMeViewModel by viewModels { NearMeViewModel.Factory() }
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Both are resolved lazily from application singletons on first access, which for
     * billingModule is the first onStart.
     */
    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }
    private val uiRemoteConfig: CountryRadiosUIRemoteConfig by lazy { CountryRadiosApplication.instance.uiRemoteConfig }

    /**
     * Assigned in onViewCreated, which runs before onStart, so the connect call in onStart finds
     * it set.
     */
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    /**
     * Playback snapshot written by the connection listeners and read in onUiState, so a freshly
     * loaded list still highlights what is playing.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null
    private var itemsAdapter: HomeTabItemAdapter? = null
    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: CrFragmentNearMeBinding
    private var nearMeSnackbar: Snackbar? = null
    private var fsPage: FSWrapperPage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.cr_fragment_near_me, container, false)
        // bind is used rather than inflate because the layout is already inflated above.
        val _binding = CrFragmentNearMeBinding.bind(view)
        binding = _binding

        return view
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection?.connect()
        // Registered here and unregistered in onStop, so the three broadcasts handled in
        // eventsReceiver only arrive while the fragment is started.
        EventsHelper.registerReceiver(
            requireContext(),
            eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
            "com.garlano.mytuner.location.LOCATION_UPDATED"
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        // Re-arms the automatic request, so the next onResume after a stop may prompt again, while
        // a pause and resume without a stop does not.
        allowLocationRequest = true
        mediaBrowserConnection?.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onResume() {
        super.onResume()
        fsPage?.started()

        val nearMeConfig = CountryRadiosUIRemoteConfig.getRemoteShowNearMePopup()
        val tracker = CountryRadiosApplication.instance.appUsageTrackerModule

        // Auto-request only when the remote popup location is 3, the session count has reached
        // showAtSession and the flag allows it. With showAtSession 2, a count of 1 skips, and a
        // count of 2 or more triggers once per start.
        if (nearMeConfig.popupLocation == 3 &&
            tracker.getSessionsCount() >= nearMeConfig.showAtSession &&
            allowLocationRequest
        ) {
            MytunerLocationManager.triggerLocationUpdate(this, 30583)
            // Cleared so further resumes within the same start do not prompt again.
            allowLocationRequest = false
        }
    }

    override fun onPause() {
        super.onPause()
        fsPage?.ended()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fsPage = FSWrapper.page("Near Me")

        binding.btnFirstTime.setOnClickListener {
            // Both branches start the location flow. With permission already granted the list also
            // reloads at once; otherwise loading waits for a LOCATION_UPDATED broadcast.
            if (hasLocationPermission()) {
                MytunerLocationManager.triggerLocationUpdate(this, 30583)
                viewModel.loadItems(hasLocationPermission())
            } else {
                MytunerLocationManager.triggerLocationUpdate(this, 30583)
            }
        }

        val recyclerView = binding.rvList as RecyclerView

        recyclerView.run {
            setHasFixedSize(true)
            // Keeps up to 30 item views cached off-screen before they are recycled.
            setItemViewCacheSize(30)
        }

        val context = requireContext()
        val itemsAdapter = HomeTabItemAdapter(
            LayoutInflater.from(context),
            AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!,
            uiRemoteConfig.totalSpan,
            uiRemoteConfig.adsSpanLookup,
            uiRemoteConfig.contentSpanLookup,
            uiRemoteConfig.adapterAdInterval
        )

        val layoutManager = WrapContentGridLayoutManager(
            context,
            uiRemoteConfig.totalSpan
        ).apply {
            // Delegates to the adapter, so ad cells and content cells take their widths from the
            // remote-config span lookups within totalSpan columns.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = itemsAdapter.getSpanSize(context.resources, position)
            }
        }

        recyclerView.adapter = itemsAdapter
        recyclerView.layoutManager = layoutManager
        // On view destruction the adapter's listener is cleared, onDestroy is called and the
        // reference is dropped, so nothing from the old view outlives it.
        observeOnDestroyView {
            this.itemsAdapter?.onItemActionListener = null
            this.itemsAdapter?.onDestroy()
            this.itemsAdapter = null
        }
        // Favorite taps act only on Radio items, and other UserSelectable types are ignored; long
        // clicks do nothing.
        itemsAdapter.onItemActionListener = object : `HomeTabItemAdapter$OnItemActionListener` {
            override fun onItemClicked(userSelectable: UserSelectable) = activityViewModel.playItem(userSelectable)
            override fun onFavoriteClicked(userSelectable: UserSelectable) { (userSelectable as? Radio)?.let(viewModel::toggleFavorite) }
            override fun onItemLongClicked() {}
        }
        this.itemsAdapter = itemsAdapter

        // Defaults to grid when the preference is unset; the same preference is read again on
        // LIST_PRESENTATION_TYPE_CHANGED.
        itemsAdapter.isGridModeEnabled =
            PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
        itemsAdapter.refreshLayoutForNativeAds(requireContext())
        // Each emission is converted through NearMeUiStateModel.from before rendering, and
        // observing with viewLifecycleOwner stops delivery when the view is destroyed.
        viewModel.uiState.observe(viewLifecycleOwner) { onUiState(NearMeUiStateModel.from(it, requireContext())) }
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).also {
            // A weak reference lets the connection hold its listeners without keeping the fragment
            // alive; once the fragment is collected, every callback does nothing.
            val booster = weak(this)
            it.setConnectionListener(ConnectionListener(booster))
            it.addMediaControllerListener(DataListener(booster))
        }

        viewModel.loadItems(hasLocationPermission())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Request code used for the location permission request
        if (requestCode == 30583) {
            // Forwards the result to the location manager; the map and toTypedArray copy the array
            // into an Array<String>.
            MytunerLocationManager.onRequestPermissionsResult(requireActivity(), permissions.map { it }.toTypedArray(), grantResults)
            val analyticsManager = CountryRadiosApplication.instance.analyticsManager
            val activity = requireActivity()
            val nearMeConfig = CountryRadiosUIRemoteConfig.getRemoteShowNearMePopup()
            // Granted means coarse or fine here, while hasLocationPermission below checks coarse
            // only. A rejection is logged only when needsAnyPermissionRationale returns true;
            // otherwise a denial logs no event.
            val isGranted = MytunerLocationManager.hasCoarseOrFinePermission(activity)
            val popupLocation = nearMeConfig.popupLocation
            if (isGranted) {
                analyticsManager.permissionLocationGranted(NearMePopupRemoteConfigKt.toAnalytics(popupLocation))
            } else if (MytunerLocationManager.needsAnyPermissionRationale(activity)) {
                analyticsManager.permissionLocationRejected(NearMePopupRemoteConfigKt.toAnalytics(popupLocation))
            }
            if (hasLocationPermission()) {
                nearMeSnackbar?.dismiss()
                nearMeSnackbar = null
            }
            // Still denied with popup location 1: the list reloads without location and the system
            // settings page for this app opens, so the user can grant permission there.
            if (!hasLocationPermission() &&
                CountryRadiosUIRemoteConfig.getRemoteShowNearMePopup().popupLocation == 1
            ) {
                viewModel.loadItems(false)
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
            }
        }
    }

    private fun onUiState(data: NearMeUiStateModel?) {
        // The message group shows for both Error and NeedLocationPermission; a null state also
        // hides the loader and list, then returns before the when.
        binding.groupErrorMessage.isVisible = data is NearMeUiStateModel.Error || data is NearMeUiStateModel.NeedLocationPermission
        data ?: run {
            binding.pbLoading.isVisible = false
            binding.rvList.isVisible = false
            return
        }
        binding.pbLoading.isVisible = data is NearMeUiStateModel.Loading
        binding.rvList.isVisible = data is NearMeUiStateModel.WithData

        // Loading has no branch here; the visibility toggles above cover it.
        when {
            data is NearMeUiStateModel.NeedLocationPermission -> {
                binding.tvMessage.setText(R.string.need_location_permission)
                (binding.btnFirstTime as TextView).run {
                    // The button label changes, but its click still runs the permission flow set
                    // in onViewCreated.
                    setText(R.string.options)
                }
                // Each NeedLocationPermission emission builds a new snackbar and registers another
                // cleanup on view destruction.
                showLocationSnackbar()
            }
            data is NearMeUiStateModel.Error -> {
                binding.tvMessage.text = data.message
            }
            data is NearMeUiStateModel.WithData -> {
                binding.tvMessage.isVisible = false
                itemsAdapter?.setItems(requireContext(), data.items)
                // Applies the playback highlight again after setItems, so the new items show the
                // current selection.
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True until onResume makes an automatic request, then set back to true in onStop.
     */
    private var allowLocationRequest = true

    private val purchaseListener: BillingModule.PurchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice, isPremium: Boolean) {
            // Posted to the main looper so the adapter refresh runs on the main thread whatever
            // thread calls back; it is skipped once the fragment has no context.
            Handler(Looper.getMainLooper()).post {
                context?.let { itemsAdapter?.refreshLayoutForNativeAds(it) }
            }
        }
    }

    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context?, intent: Intent) {
            // USER_SELECTED_UPDATE and LOCATION_UPDATED both reload with the current permission,
            // and a list type change re-reads the grid preference and refreshes the layout.
            when (intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    viewModel.loadItems(hasLocationPermission())
                }
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    // Uses the fragment's context property, not receiverContext.
                    itemsAdapter?.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
                    itemsAdapter?.refreshLayoutForNativeAds(requireContext())
                }
                "com.garlano.mytuner.location.LOCATION_UPDATED" -> {
                    viewModel.loadItems(hasLocationPermission())
                }
            }
        }
    }

    private fun showLocationSnackbar() {
        // Anchored to the activity's bottom navigation view; its action starts the same permission
        // flow with the shared request code.
        nearMeSnackbar = Snackbar.make(binding.snackbarRoot, R.string.allow_location, Snackbar.LENGTH_SHORT)
        nearMeSnackbar?.anchorView = requireActivity().findViewById<View>(R.id.bottomNavigationView)
        nearMeSnackbar?.setAction(R.string.options) {
            MytunerLocationManager.triggerLocationUpdate(this, 30583)
        }
        nearMeSnackbar?.show()
        observeOnDestroyView {
            nearMeSnackbar?.dismiss()
            nearMeSnackbar = null
        }
    }

    /**
     * On connect, seeds the playback snapshot from the controller's current state and metadata; on
     * disconnect, clears it so no item stays highlighted.
     */
    class ConnectionListener(private val owner: WeakReference<NearMeFragment>) : MyMediaBrowserConnection.ConnectionListener {
        override fun onConnected(mediaController: MediaControllerCompat) {
            owner.get()?.apply {
                // Loading counts as playing, so a station that is still buffering is already
                // highlighted.
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        override fun onDisconnected() {
            owner.get()?.apply {
                isPlaying = false
                currentPlayable = null
                itemsAdapter?.updateSelected(false, null)
            }
        }
    }

    /**
     * A metadata change updates only currentPlayable and a playback state change updates only
     * isPlaying, and each then pushes both values to the adapter.
     */
    class DataListener(private val owner: WeakReference<NearMeFragment>) : MyMediaBrowserConnection.DataListener {
        override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat?) {
            owner.get()?.apply {
                currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaMetadata)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            owner.get()?.apply {
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackState)
                itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }
}
