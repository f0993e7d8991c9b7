/*
 * Shows a compact player strip that mirrors the media session of MediaService2 and lets the user
 * play or pause, favorite a station, open the full player, or reach the equalizer or the pro
 * purchase. The browser connection is built in onViewCreated, connected in onStart and
 * disconnected in onStop. Session changes, the two registered broadcasts and purchase callbacks
 * all end in refreshUI, which does nothing once the view is destroyed. When the controller has no
 * metadata, refreshUI and the play button fall back to the autoPlayRadio LiveData value.
 */
package com.tordato.countryradios.common.miniplayer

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
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.garlano.android.weak
import com.garlano.android.view.fadeIn
import com.garlano.android.view.fadeOut
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.billing.BillingUseCase
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.screens.player.SlidingPlayerActivity
import com.tordato.radios.ma.R
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

class MiniPlayerFragment : Fragment() {

    /**
     * Holds the fragment only weakly, so the connection's reference does not keep it strongly
     * reachable; callbacks arriving after the fragment is collected are dropped.
     */
    class MediaSessionListener(private val owner: WeakReference<MiniPlayerFragment>)
        : MyMediaBrowserConnection.ConnectionListener,
        MyMediaBrowserConnection.DataListener {

        override fun onPlaybackStateChanged(compat: PlaybackStateCompat?) {
            owner.get()?.refreshUI()
        }

        override fun onMetadataChanged(compat: MediaMetadataCompat?) {
            owner.get()?.refreshUI()
        }

        /**
         * If the session already has an item with an id, one refresh is enough. Otherwise it
         * observes autoPlayRadio with the view lifecycle, so the strip refreshes when the fallback
         * radio arrives.
         */
        override fun onConnected(compat: MediaControllerCompat) {
            val fragment = owner.get()?: return
            if (MediaMetadataUtils.fromMetadataToId(compat.metadata) != null) {
                fragment.refreshUI()
            } else {
                fragment.autoPlayRadio.observe(fragment.viewLifecycleOwner, Observer {
                    fragment.refreshUI()
                })
            }
        }

        override fun onDisconnected() {
            // unused
        }
    }

    /**
     * Assigned in onViewCreated, which runs before onStart, so the connect() call in onStart finds
     * it initialised.
     */
    lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    /**
     * Can be null until the connection completes, which is why every caller checks it.
     */
    private fun mediaController() = mediaBrowserConnection.mediaController

    /** If binding == null, fragment is not visible, so UI should not be refreshed */
    private var binding: MiniPlayerABtestView? = null

    private val billingModule: BillingModule by lazy {
        MyApplication.getInstance().billingModule
    }
    /**
     * Posts to the main looper so the pro flag and the UI refresh run on the main thread. It skips
     * the work when the fragment has no activity.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice, wasUserInput: Boolean) {
            Handler(Looper.getMainLooper()).post {
                val activity = activity ?: return@post
                AppSettingsManager.setPro(activity, true)
                refreshUI()
            }
        }
    }
    private val playableContentRepository by lazy {
        PlayableContentRepository()
    }
    /**
     * Any broadcast this receiver was registered for in onStart triggers a full refresh.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshUI()
        }
    }
    /**
     * Read once when the fragment is constructed. The !! throws if the application instance is not
     * set yet.
     */
    private val autoPlayRadio = CountryRadiosApplication.instance!!.autoPlayRadio

    /**
     * The inflated view doubles as the binding. Storing it is how refreshUI tells whether a view
     * exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return MiniPlayerABtestView(inflater.context).apply {
            binding = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so later session, broadcast or purchase callbacks stop updating a destroyed
        // view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        refreshUI()
    }

    override fun onStart() {
        super.onStart()

        // Paired with disconnect in onStop, so the session is only followed while the fragment is
        // started.
        mediaBrowserConnection.connect()

        // Refreshes at once with whatever the controller holds (possibly null before connecting).
        // The listener refreshes again once data arrives.
        refreshUI()

        binding?.run {
            // Pro users get the equalizer icon and it is made visible. Free users get the
            // remove-ads icon, and its visibility is left as it is.
            val isProVersion = !AppSettingsManager.isFree
            val context = (march2024Binding!!.rootView as ConstraintLayout).context
            (march2024Binding!!.balloonText as ImageButton).apply {
                if (isProVersion) {
                    setImageResource(R.drawable.player_mini_equalizer)
                    contentDescription = context.getString(R.string.TRANS_EQUALIZER)
                    isVisible = true
                } else {
                    setImageResource(R.drawable.icon_player_remove_ads_v2)
                    contentDescription = context.getString(R.string.TRANS_PREF_PRO)
                }
            }
        }

        // Unregistered in onStop, matching this registration one-to-one across start/stop cycles.
        EventsHelper.registerReceiver(requireActivity(), eventsReceiver,
            *arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.location.LOCATION_UPDATED"
            ))
        // Added here and removed in onStop, so purchase refreshes only happen while started.
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()

        mediaBrowserConnection.disconnect()

        EventsHelper.unregisterReceiver(requireActivity(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Safe to force here because onCreateView has just stored the view.
        val binding = this@MiniPlayerFragment.binding!!

        // Invisible rather than gone, so the group keeps its space. refreshUI shows it once there
        // is something to display.
        binding.hasPlayableGroup.isInvisible = true
        // Selection lets the title and subtitle scroll when their layout uses marquee ellipsizing.
        binding.tvTitle.isSelected = true
        binding.tvSubtitle.isSelected = true

        // A new connection is created for each view. A single listener serves as both the
        // connection and the data listener.
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).apply {
            val listener = MediaSessionListener(this@MiniPlayerFragment.weak)
            this.setConnectionListener(listener)
            this.addMediaControllerListener(listener)
        }

        binding.root.setOnClickListener {
            goToSlidingPlayer()
        }

        binding.ibIconMore.setOnClickListener {
            goToSlidingPlayer()
        }

        // With no controller, only the interstitial runs. When playing, it pauses. Otherwise it
        // hides the balloon wrapper, starts the loading animation and resumes, or starts the
        // autoPlayRadio. clickedPlay is set only on those start paths.
        binding.ibIconPlay.setOnClickListener {
            val controller = mediaController()
            var clickedPlay = false

            if (controller != null) {
                val isPlaying = PlaybackStateUtils.isPlaying(controller.playbackState)
                if (isPlaying) {
                    controller.transportControls.pause()
                } else {
                    // This local shadows the outer binding and holds only the march2024Binding
                    // part.
                    val binding = this@MiniPlayerFragment.binding?.march2024Binding
                    binding?.run {
                        val wrapper = balloonWrapper as Group
                        wrapper.clearAnimation()
                        wrapper.fadeOut(rootView as ConstraintLayout)
                    }

                    // Animates play, leaving idle state
                    this@MiniPlayerFragment.binding?.march2024Binding?.run {
                        (balloonContent as LottieAnimationView).playAnimation()
                        (balloon as LottieAnimationView).run {
                            cancelAnimation()
                            progress = 0f
                            setAnimation(R.raw.miniplayer_bars_off)
                        }
                    }

                    // Plays
                    val metadata = controller.metadata
                    // Existing session metadata means an item is already loaded, so a plain resume
                    // is enough.
                    if (metadata != null) {
                        controller.transportControls.play()
                        clickedPlay = true
                    } else {
                        // Nothing loaded yet: start the auto-play radio
                        autoPlayRadio.value?.run {
                            // Tags the request with MINI_PLAYER under the "tordato.STATISTICS" key
                            // so the service can tell where playback started.
                            val extras = bundleOf(
                                Pair("tordato.STATISTICS", "MINI_PLAYER")
                            )
                            controller.transportControls.playFromMediaId(mediaID, extras)
                            clickedPlay = true
                        }
                    }
                }
            }

            // Runs on every tap, whether or not playback changed.
            AdManager.showInterstitial()
            if (clickedPlay) {
                // Skipped for pauses and for taps where nothing could be started.
                onPlayClicked()
            }
        }

        // Toggles the autoPlayRadio entry, not the session's current item. It then reads the
        // stored state back to set the icon, and does nothing when that value is null.
        binding.ibIconFav.setOnClickListener {
            val query = autoPlayRadio.value
            if (query != null) {
                playableContentRepository.toggleRadioFavorite(query)
                binding.apply {
                    val isFavorite = playableContentRepository.isFavorite(query.mediaID)
                    updateFavoriteButton(this@apply, isFavorite)
                }
            }
        }

        // Uses the same isFree flag that onStart used to pick the icon.
        binding.ibIconPro.setOnClickListener {
            if (!AppSettingsManager.isFree) {
                startEqualizerSettings()
            } else {
                startProPurchase()
            }
        }
    }

    /**
     * Logs the detail-open event before starting SlidingPlayerActivity.
     */
    private fun goToSlidingPlayer() {
        val activity = requireActivity()

        // Analytics
        (activity.application as MyApplication).analyticsManager.openedPlayerDetail()

        // Go
        val intent = Intent(activity, SlidingPlayerActivity::class.java)
        startActivity(intent)
    }

    /**
     * Runs the zapping goal check and ClickedPlayUseCase after a successful play tap.
     */
    private fun onPlayClicked() {
        val app = CountryRadiosApplication.instance!!
        app.facebookGoalEvents.checkReachedFourZappings()
        ClickedPlayUseCase.invoke(app)
    }

    private fun refreshUI() {
        // No view means the fragment is not visible, so there is nothing to update.
        val binding = binding?: return

        val controller = mediaController()
        var metadata: MediaServiceDisplayPlayable? = MediaMetadataUtils.fromMetadataToDisplayInfo(controller?.metadata)

        if (metadata == null) {
            // Fallback display info is built from the autoPlayRadio value with null as the second
            // argument.
            metadata = autoPlayRadio.value?.let { MediaMetadataUtils.toDisplayInfo(it, null) }
        }

        // Null when there is no controller or no playback state. Null, and any state not listed
        // below such as buffering, leaves the animations untouched.
        val state = controller?.playbackState?.state

        when (state) {
            // Matches the visuals of the play tap: the wrapper fades out, the loading animation
            // plays and the bars reset to off.
            PlaybackStateCompat.STATE_CONNECTING -> {
                binding.march2024Binding?.apply {
                    val wrapper = balloonWrapper as Group
                    wrapper.clearAnimation()
                    wrapper.fadeOut(rootView as ConstraintLayout)

                    (balloonContent as LottieAnimationView).playAnimation()

                    (balloon as LottieAnimationView).apply {
                        cancelAnimation()
                        progress = 0f
                        setAnimation(R.raw.miniplayer_bars_off)
                    }
                }
            }
            // Switches the bars to the "on" animation and rewinds the loading animation to its
            // first frame.
            PlaybackStateCompat.STATE_PLAYING -> {
                binding.march2024Binding?.apply {
                    (balloon as LottieAnimationView).apply {
                        setAnimation(R.raw.miniplayer_bars_on)
                        playAnimation()
                    }

                    (balloonContent as LottieAnimationView).apply {
                        cancelAnimation()
                        progress = 0f
                    }
                }
            }
            // Stops both animations and fades the wrapper back in, forcing it visible once the
            // fade finishes.
            PlaybackStateCompat.STATE_ERROR -> {
                binding.march2024Binding?.apply {
                    (balloonContent as LottieAnimationView).apply {
                        cancelAnimation()
                        progress = 0f
                    }
                    (balloon as LottieAnimationView).apply {
                        cancelAnimation()
                        progress = 0f
                        setAnimation(R.raw.miniplayer_bars_off)
                    }

                    val wrapper = balloonWrapper as Group
                    wrapper.clearAnimation()
                    wrapper.fadeIn(rootView as ConstraintLayout) {
                        (balloonWrapper as Group).visibility = View.VISIBLE
                    }
                }
            }
            // Paused and stopped share one resting look: both animations rewound and the bars set
            // to "off".
            PlaybackStateCompat.STATE_PAUSED,
            PlaybackStateCompat.STATE_STOPPED -> {
                binding.march2024Binding?.apply {
                    (balloonContent as LottieAnimationView).apply {
                        cancelAnimation()
                        progress = 0f
                    }

                    (balloon as LottieAnimationView).apply {
                        cancelAnimation()
                        progress = 0f
                        setAnimation(R.raw.miniplayer_bars_off)
                    }
                }
            }
        }

        // Icon, artwork, favorite and text are only updated with a controller. Without one, only
        // the root visibility below changes.
        if (controller != null) {
            val isLoadingOrPlaying = PlaybackStateUtils.isLoadingOrPlaying(controller.playbackState)
            binding.march2024Binding?.apply {
                // Loading counts as playing here, so a connecting stream already shows the pause
                // icon.
                val bg = if (isLoadingOrPlaying) {
                    R.drawable.icon_player_pause
                } else {
                    R.drawable.icon_player_play
                }
                (balloonCard as ImageButton).setImageResource(bg)
            }

            if (metadata != null) {
                binding.hasPlayableGroup.isVisible = true

                // Thumb
                metadata.artworkUrl.apply {
                    // A blank artwork URL leaves whatever image was loaded before.
                    if (!this.isNullOrBlank()) {
                        Picasso.get()
                            .load(this)
                            .placeholder(R.drawable.icon_stations_white)
                            .into(binding.playableIcon)
                    }
                }

                // Fav
                metadata.mediaId.run {
                    val isFavorite = playableContentRepository.isFavorite(this)
                    updateFavoriteButton(binding, isFavorite)
                }

                // Infos
                binding.tvTitle.text = metadata.title
                binding.tvSubtitle.text = metadata.subtitle
            } else {

                // With a controller but no metadata from either source, the station placeholder is
                // shown.
                Picasso.get()
                    .load(R.drawable.icon_stations_white)
                    .into(binding.playableIcon)
            }
        }

        // For example, if the session is empty and autoPlayRadio has no value, metadata stays null
        // and the whole strip is hidden.
        binding.root.isVisible = metadata != null
    }

    /**
     * Opens the equalizer dialog on the hosting activity. requireActivity throws if the fragment
     * is detached.
     */
    private fun startEqualizerSettings() {
        val activity = requireActivity()
        Utils.showEqualizerDialog(activity)
    }

    /**
     * Starts the purchase flow with the "pro_upgrade" identifier. A completed purchase comes back
     * through purchaseListener.
     */
    private fun startProPurchase() {
        val activity = requireActivity()
        BillingUseCase.triggerAppPurchase(
            billingModule,
            activity,
            "pro_upgrade"
        )
    }

    companion object {
        /**
         * Shared by refreshUI and the favorite click. It does nothing when march2024Binding is
         * null.
         */
        fun updateFavoriteButton(view: MiniPlayerABtestView, isFavorite: Boolean) {
            view.march2024Binding?.apply {
                val bg = if (isFavorite) {
                    R.drawable.icon_player_favorite_yes_v2
                } else {
                    R.drawable.icon_player_favorite_no_v2
                }
                (balloonArrow as ImageButton).setImageResource(bg)
            }
        }
    }

}
