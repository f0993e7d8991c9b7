/*
 * Shows one podcast's detail screen: a toolbar with a favorite toggle, a header with description
 * and artwork, and a grid of episodes loaded by a view model. onViewCreated first reads the
 * podcast from the navigation arguments, and only then touches the view model, whose factory needs
 * that podcast to be non-null. A media browser connection is created in onViewCreated and
 * connected and disconnected in onStart and onStop. Two weakly held listener classes write the
 * playback state and current media id into isPlaying and currentPlayable, which the adapter uses
 * to mark the selected episode. Tapping an episode either pauses it or plays it by media id.
 */
package com.tordato.countryradios.screens.podcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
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
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentPodcastDetailBinding
import com.tordato.radios.ma.R
import com.squareup.picasso.Picasso
import com.welnevo.a6

class PodcastDetailFragment : Fragment() {
    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onStart, so connect() in
     * onStart finds it set; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    /**
     * Written by ConnectionListener and DataListener, and read again when episodes finish loading,
     * so a list that arrives after the connection still shows the right selection.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null
    private val analyticsManager by lazy { MyApplication.instance.analyticsManager }
    /**
     * Built on first use, which is the first tap on the favorite menu item.
     */
    private val favoritesUseCase by lazy {
        RecentFavoritesUseCase(
            UserContentRepository(),
            PodcastsRepository,
            analyticsManager
        )
    }
    private var podcast: Podcast? = null
    /**
     * The factory calls requireNotNull(podcast), so the first access throws
     * IllegalArgumentException unless the arguments have already supplied a podcast.
     */
    private val viewModel: PodcastDetailViewModel by viewModels {
        PodcastsListViewModel.Factory(requireNotNull(podcast))
    }
    private var fsPage: FSWrapperPage? = null
    /**
     * Set in onCreateView; the delegate is read in every later view callback.
     */
    private var binding: CrFragmentPodcastDetailBinding by viewBinding()
    private val billingModule by lazy { MyApplication.instance.billingModule }

    /**
     * Registered in onStart and removed in onStop, so purchases are only reported while the
     * fragment is started.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice, isBase: Boolean) {
            Handler(Looper.getMainLooper()).post {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentPodcastDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // fsPage is null until onViewCreated, so the safe call skips tracking before the page
        // exists.
        fsPage?.ended()
    }

    override fun onResume() {
        super.onResume()
        fsPage?.started()
    }

    override fun onStart() {
        super.onStart()
        // Paired with disconnect() in onStop, so playback callbacks only arrive while the fragment
        // is started.
        mediaBrowserConnection.connect()
        // Listens for user-selection updates so the favorite icon follows changes made outside
        // this screen.
        EventsHelper.registerReceiver(
            requireContext(),
            eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    var episodesAdapter: PodcastDetailAdapter? = null

    var favoriteIcon: MenuItem? = null
    /**
     * Posts to the main looper before touching the menu item, then re-reads the favorite flag from
     * the database on every event.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Handler(
                Looper.getMainLooper()
            ).post {
                podcast?.let {
                    val drawableId = if (UserSelectedEntityQueries.isFavorite(
                            MyApplication.instance.daoSession,
                            it
                        )
                    ) R.drawable.cr_grid_action_favorite_filled
                    else R.drawable.cr_grid_action_favorite
                    // favoriteIcon is null after the view is destroyed, so a late broadcast
                    // changes nothing.
                    favoriteIcon?.setIcon(drawableId)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before anything reads viewModel, because the view model factory needs this
        // value.
        arguments?.let { podcast = PodcastDetailFragmentArgs.fromBundle(it).argPodcast }
        // The properties callback adds the podcast id and name only when a podcast is present.
        fsPage = FSWrapper.page("Podcast Detail") { eventProperties ->
            podcast?.let {
                eventProperties["podcastId"] = it.id
                eventProperties["podcastName"] = it.name
            }
        }

        var favoriteDrawable = 0
        with(binding.toolbar) {

            inflateMenu(R.menu.v_podcast_menu)
            setNavigationIcon(R.drawable.cr_grid_action_back)
            setNavigationOnClickListener {
                it.findNavController().navigateUp()
            }
            title = podcast?.title
            visibility = View.VISIBLE

            val favoriteItem = binding.toolbar.menu.findItem(R.id.action_favorite)
            // Clears favoriteIcon with the view so the receiver and click listener, which both
            // null-check it, never touch a menu from a destroyed view.
            observeOnDestroyView {
                favoriteIcon = null
            }
            favoriteItem.setOnMenuItemClickListener {
                podcast?.let { entity ->
                    val success =
                        favoritesUseCase.toggleFavoriteSync(entity)
                    val drawableId =
                        if (success) R.drawable.cr_grid_action_favorite_filled
                        else R.drawable.cr_grid_action_favorite
                    favoriteIcon?.setIcon(drawableId)
                }
                true
            }
            favoriteIcon = favoriteItem
            // Reads the stored favorite state once so the icon is correct before any tap or
            // broadcast.
            favoriteDrawable = if (UserSelectedEntityQueries.isFavorite(
                    MyApplication.instance.daoSession,
                                            podcast
                                        )
                                    ) R.drawable.cr_grid_action_favorite_filled
                                    else R.drawable.cr_grid_action_favorite
            favoriteIcon?.setIcon(favoriteDrawable)
            // Takes the first TextView child of the toolbar as the title view; if there is none,
            // nothing is changed.
            with(binding.toolbar.children.filterIsInstance<TextView>().firstOrNull()) {
                this?.apply {
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.MARQUEE
                    // A marquee only scrolls while its view is selected, and a repeat limit of -1
                    // makes it scroll forever.
                    isSelected = true
                    marqueeRepeatLimit = -1
                }
            }
        }

        podcast?.let {
            binding.tvPodcastDescription.text = it.description
            Picasso.get().load(it.imageURL).fit().centerCrop().into(binding.ivPodcastIcon)
        } ?: run {
            binding.tvPodcastDescription.text = ""
            binding.headerLayout.visibility = View.GONE
        }

        val layoutManager = WrapContentGridLayoutManager(
            requireContext(),
            resources.getInteger(R.integer.v_best_span_total)
        )
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Each row's width in grid spans comes from the adapter; after the adapter is
                // cleared on view destruction this returns 0.
                return episodesAdapter?.getSpanSize(requireContext().resources, position) ?: 0
            }
        }
        episodesAdapter = PodcastDetailAdapter(requireContext()).also {
            // Releases and drops the adapter with the view, so later callbacks see null and skip
            // their updates.
            observeOnDestroyView {
                episodesAdapter?.onDestroy()
                episodesAdapter = null
            }
            // Does nothing while mediaController is null, that is, while the connection is not up.
            it.onItemActionListener = a6(this) { payload, item, _ ->
                mediaBrowserConnection.mediaController?.run {
                    // Pauses only when the tapped item is the current one, payload is false and
                    // playback is loading or playing; for example, tapping the episode that is
                    // playing pauses it, and tapping any other episode plays it by id.
                    if (item is MediaItem && item.mediaId == currentPlayable?.toString() && payload == false && PlaybackStateUtils.isLoadingOrPlaying(
                            playbackState
                        )
                    ) {
                        transportControls.pause()
                    } else if (item is MediaItem) {
                        transportControls.playFromMediaId(item.mediaId, null)
                    }
                }
            }
        }

        binding.rvEpisodes.layoutManager = layoutManager
        binding.rvEpisodes.adapter = episodesAdapter

        //Adapters, Observers, and all the stuff related to the view
        viewModel.detailRequest.observe(viewLifecycleOwner) { request ->
            val context = requireContext()
            when (request) {
                is AppAsyncRequest.Loading -> {
                    binding.pbLoading.isVisible = true
                    binding.tvMessage.isVisible = false
                }
                is AppAsyncRequest.Success -> {
                    // Data is cast to PodcastDetailData; items is null after a network error and
                    // empty when the podcast has no episodes.
                    val (description, items) = request.data as PodcastDetailData
                    binding.tvPodcastDescription.text = description
                    // A null list is passed as empty, so the grid is cleared in both cases.
                    episodesAdapter?.setItems(context, items.orEmpty())
                    // Re-applies the selection because the new rows know nothing about the current
                    // playback.
                    episodesAdapter?.updateSelected(isPlaying, currentPlayable)
                    binding.pbLoading.isVisible = false
                    // The message text is chosen from items: null gives the network error, empty
                    // gives the no-episodes text, and a non-empty list hides the message.
                    binding.tvMessage.text =
                        if (items == null) getString(R.string.TRANS_NETWORK_ERROR)
                        else getString(R.string.TRANS_PODCASTS_EPISODES_EMPTY)
                    binding.tvMessage.isVisible = items.isNullOrEmpty() == true
                }
                is AppAsyncRequest.Failed -> {
                    binding.pbLoading.isVisible = false
                    binding.tvMessage.text = getString(R.string.TRANS_NETWORK_ERROR)
                    binding.tvMessage.isVisible = true
                }
            }
        }

        //Now the media (service) related stuff
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        // The listeners hold weak references, so the connection does not keep a destroyed fragment
        // alive; each callback returns early once the fragment is gone.
        mediaBrowserConnection.setConnectionListener(ConnectionListener(this.weak))
        mediaBrowserConnection.addMediaControllerListener(DataListener(this.weak))

        // Marks these views as visible to the FullStory session recording.
        FSWrapper.unmask(binding.toolbar)
        FSWrapper.unmask(binding.ivPodcastIcon)
        FSWrapper.unmask(binding.tvPodcastDescription)
    }

    /**
     * Seeds the playback fields from the controller once the connection is up.
     */
    class ConnectionListener(
            private val owner: java.lang.ref.WeakReference<PodcastDetailFragment>
    ) : MyMediaBrowserConnection.ConnectionListener {
        override fun onConnected(mediaController: MediaControllerCompat) {
            owner.get()?.run {
                // Loading counts as playing, so the episode is marked as selected while it
                // buffers.
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                val metadata = mediaController.metadata
                val mediaId = MediaMetadataUtils.fromMetadataToId(metadata)
                currentPlayable = mediaId
                episodesAdapter?.updateSelected(isPlaying, mediaId)
            }
        }

        override fun onDisconnected() {
            owner.get()?.run {
                // Reads the last known state through the connection's controller, if it still has
                // one; otherwise the fields keep their old values.
                mediaBrowserConnection.mediaController?.run {
                    isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackState)
                    val metadata = metadata
                    val mediaId = MediaMetadataUtils.fromMetadataToId(metadata)
                    currentPlayable = mediaId
                    episodesAdapter?.updateSelected(isPlaying, mediaId)
                }

            }
        }
    }

    /**
     * Keeps the playback fields and the adapter's selection in step with session changes while
     * connected.
     */
    class DataListener(private val owner: java.lang.ref.WeakReference<PodcastDetailFragment>) : MyMediaBrowserConnection.DataListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.run {
                val mediaId = MediaMetadataUtils.fromMetadataToId(metadata)
                // A metadata change replaces the current id but keeps isPlaying, which only a
                // playback state change updates.
                currentPlayable = mediaId
                episodesAdapter?.updateSelected(isPlaying, mediaId)
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.run {
                // A playback state change updates only isPlaying and re-marks the episode already
                // stored in currentPlayable.
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
                episodesAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }
}
