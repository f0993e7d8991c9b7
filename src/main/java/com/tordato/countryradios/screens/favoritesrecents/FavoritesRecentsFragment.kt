/*
 * Shows the favorites, recents and recommended lists held by FavoritesRecentsViewModel and keeps
 * the view model told which item the media service is loading or playing. onStart reloads the
 * three lists, connects to MediaService2 and registers a receiver for two event actions; onStop
 * disconnects and unregisters it. The connection is built in onViewCreated, which the fragment
 * lifecycle runs before onStart, so the lateinit field is set by the time connect is called. Two
 * listener classes hold the fragment weakly, update isPlaying and currentPlayable, and push both
 * through updateSelectedItem.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlano.android.weak
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.databinding.CrFragmentFavoritesRecentsBinding
import com.tordato.countryradios.screens.common.UiPlayerState
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ma.R
import com.garlano.android.setListTypeUpdateValueAndAnalyticsAction
import java.lang.ref.WeakReference

class FavoritesRecentsFragment : Fragment() {

    /**
     * Set in onCreateView; onViewCreated dereferences it with !!, so it must run after the view is
     * inflated.
     */
    private var binding: CrFragmentFavoritesRecentsBinding? = null
    private var fsPage: FSWrapperPage? = null
    private var analyticsManager: AnalyticsManager2? = null
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    private val viewModel: FavoritesRecentsViewModel by viewModels()
    /**
     * Passes every received intent to the view model; it only gets intents while registered,
     * between onStart and onStop.
     */
    private val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.handleEvent(intent)
        }
    }

    /**
     * Last known playback state, combined with currentPlayable into one UiPlayerState snapshot.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null

    /**
     * Every listener callback ends here, so the view model always receives both values together,
     * never one alone.
     */
    private fun updateSelectedItem() {
        viewModel.setCurrentPlayable(UiPlayerState(isPlaying, currentPlayable))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = CrFragmentFavoritesRecentsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Ends the page session started in onResume, keeping the two calls paired.
        fsPage?.ended()
    }

    override fun onResume() {
        super.onResume()
        fsPage?.started()
    }

    override fun onStart() {
        super.onStart()
        viewModel.reloadFavorites()
        viewModel.reloadRecents()
        viewModel.reloadRecommended()
        // The lists are reloaded on every start, before the connection reports the current item.
        mediaBrowserConnection.connect()
        EventsHelper.registerReceiver(
            requireContext(),
            eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
        // Matches the registration in onStart, so the receiver is never left registered while the
        // fragment is stopped.
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fsPage = FSWrapper.page("Favorites (menu tab)")
        analyticsManager = MyApplication.getInstance().analyticsManager

        // The listeners get a WeakReference to the fragment, so the connection object does not
        // keep a destroyed fragment reachable.
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).apply {
            setConnectionListener(ConnectionListener(this@FavoritesRecentsFragment.weak))
            addMediaControllerListener(DataListener(this@FavoritesRecentsFragment.weak))
        }

        (binding!!.dynamicHeader as MainActivityDynamicHeader).apply {
            setOnSearchClickListener { activityViewModel.postUserAction(MainActivityViewModel.UserAction.ClickedSearchBar) }
            // analyticsManager was assigned just above, so the !! does not fail here.
            val listTypeHandler = setListTypeUpdateValueAndAnalyticsAction(requireActivity().application, analyticsManager!!)
            listingType.setOnListTypeSelected { listTypeHandler(it) }
            // The toggle is in its grid state when the stored preference says grid
            listingType.changeState(PreferencesHelpers.getBooleanSetting(
                requireActivity().application,
                R.string.pref_key_best_list_is_grid,
                true
            ), false)
        }
        binding?.let { FSWrapper.unmask(it.dynamicHeader) }
    }

    /**
     * On connect it reads the controller's current state at once, so the selection is right
     * without waiting for a change event; on disconnect it clears both values so no item stays
     * marked as playing.
     */
    private class ConnectionListener (
        private val owner: WeakReference<FavoritesRecentsFragment>
    ) : MyMediaBrowserConnection.ConnectionListener {
        override fun onConnected(mediaController: MediaControllerCompat) {
            owner.get()?.apply {
                // A loading state counts as playing here, so an item is shown as selected while it
                // buffers.
                this.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                this.currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                updateSelectedItem()
            }
        }

        override fun onDisconnected() {
            owner.get()?.apply {
                this.isPlaying = false
                this.currentPlayable = null
                updateSelectedItem()
            }
        }
    }

    private class DataListener(
        private val owner: WeakReference<FavoritesRecentsFragment>
    ) : MyMediaBrowserConnection.DataListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.apply {
                this.currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                updateSelectedItem()
            }
        }

        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            owner.get()?.apply {
                // The playbackState argument is ignored and the controller's own state is read
                // instead; if the controller is null, nothing is updated.
                this.mediaBrowserConnection.mediaController?.let {
                    this.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(it.playbackState)
                    updateSelectedItem()
                }
            }
        }
    }
}
