package com.tordato.countryradios.screens.player

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.format.DateUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.garlano.android.weak
import com.garlano.coreprovider.cast.GoogleCastMediaButton
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.squareup.picasso.Picasso
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.databinding.ActivityRaterBinding
import com.tordato.countryradios.databinding.ActivitySlidingPlayerBinding
import com.tordato.countryradios.databinding.CrRegionsItemBinding
import com.tordato.radios.ma.R
import java.lang.ref.WeakReference

/**
 * The full player the mini player opens: the playing station (or the auto-play radio before
 * anything plays) with its song, play/pause, favourite, share, volume, the episode's progress,
 * the cast button and, when the preference is on, the clock.
 */
class SlidingPlayerActivity : AppCompatActivity() {

    /** Holds the activity weakly, so the media connection does not keep a finished one alive. */
    private class MediaSessionListener(private val owner: WeakReference<SlidingPlayerActivity>) :
        MyMediaBrowserConnection.ConnectionListener, MyMediaBrowserConnection.DataListener {
        override fun onConnected(controller: MediaControllerCompat) {
            owner.get()?.refreshUI()
        }

        override fun onDisconnected() {
            owner.get()?.refreshUI()
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.refreshUI()
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.refreshUI()
        }
    }

    lateinit var binding: ActivitySlidingPlayerBinding
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    private val playableContentRepository by lazy { PlayableContentRepository() }
    private val audioManager by lazy { getSystemService(AUDIO_SERVICE) as AudioManager }
    private val autoPlayRadio get() = CountryRadiosApplication.instance!!.autoPlayRadio

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sliding_player)
        binding = ActivitySlidingPlayerBinding(
            ActivityCompat.requireViewById(this, R.id.sliding_player_root),
            CrRegionsItemBinding(ActivityCompat.requireViewById<View>(this, R.id.clock_mode), ActivityCompat.requireViewById<View>(this, R.id.clock_mode_time), ActivityCompat.requireViewById<View>(this, R.id.clock_mode_text)),
            ActivityCompat.requireViewById(this, R.id.ib_sp_alarm),
            ActivityCompat.requireViewById(this, R.id.ib_sp_chromecast),
            ActivityCompat.requireViewById(this, R.id.ib_sp_detail_loading),
            ActivityCompat.requireViewById(this, R.id.ib_sp_detail_play),
            ActivityCompat.requireViewById(this, R.id.ib_sp_icon_close),
            ActivityCompat.requireViewById(this, R.id.ib_sp_station_favs),
            ActivityCompat.requireViewById(this, R.id.ib_sp_station_share),
            ActivityCompat.requireViewById(this, R.id.iv_sp_artwork),
            ActivityCompat.requireViewById(this, R.id.iv_sp_station),
            ActivityRaterBinding(ActivityCompat.requireViewById<FrameLayout>(this, R.id.player_background), ActivityCompat.requireViewById<ImageView>(this, R.id.player_background_image)),
            ActivityCompat.requireViewById(this, R.id.sb_playable_progress),
            ActivityCompat.requireViewById(this, R.id.sb_volume),
            ActivityCompat.requireViewById(this, R.id.song_info_wrapper),
            ActivityCompat.requireViewById(this, R.id.sp_rl_progress_container),
            ActivityCompat.requireViewById(this, R.id.spinning_ad_container),
            ActivityCompat.requireViewById(this, R.id.tv_duration),
            ActivityCompat.requireViewById(this, R.id.tv_elapsed),
            ActivityCompat.requireViewById(this, R.id.tv_sp_detail_song_title),
            ActivityCompat.requireViewById(this, R.id.tv_sp_detail_subtitle),
            ActivityCompat.requireViewById(this, R.id.tv_sp_detail_title),
        )

        if (PreferencesHelpers.getBooleanSetting(this, R.string.pref_key_clock_mode, false)) {
            binding.clockMode.getRoot().isVisible = true
            binding.clockMode.applyClockModeElements()
        }
        GoogleCastMediaButton.setup(applicationContext, binding.ibSpChromecast)

        mediaBrowserConnection = MyMediaBrowserConnection(this, MediaService2::class.java).apply {
            val listener = MediaSessionListener(this@SlidingPlayerActivity.weak)
            setConnectionListener(listener)
            addMediaControllerListener(listener)
        }

        binding.ibSpIconClose.setOnClickListener { finish() }
        binding.ibSpDetailPlay.setOnClickListener { playPause() }
        binding.ibSpStationFavs.setOnClickListener { toggleFavorite() }
        binding.ibSpStationShare.setOnClickListener { share() }

        val stream = AudioManager.STREAM_MUSIC
        binding.sbVolume.max = audioManager.getStreamMaxVolume(stream)
        binding.sbVolume.progress = audioManager.getStreamVolume(stream)
        binding.sbVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) audioManager.setStreamVolume(stream, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.sbPlayableProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mediaBrowserConnection.mediaController?.transportControls?.seekTo(seekBar.progress.toLong())
            }
        })
        autoPlayRadio.observe(this) { refreshUI() }
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection.connect()
        refreshUI()
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
    }

    /** Pauses what plays; else resumes the loaded item, or starts the auto-play radio. */
    private fun playPause() {
        val controller = mediaBrowserConnection.mediaController ?: return
        if (PlaybackStateUtils.isLoadingOrPlaying(controller.playbackState)) {
            controller.transportControls.pause()
        } else if (controller.metadata != null) {
            controller.transportControls.play()
        } else {
            autoPlayRadio.value?.run {
                controller.transportControls.playFromMediaId(mediaID, bundleOf("tordato.STATISTICS" to "SLIDING_PLAYER"))
            }
        }
    }

    private fun currentRadio(): Radio? {
        val mediaId = MediaMetadataUtils.fromMetadataToId(mediaBrowserConnection.mediaController?.metadata)
        return if (mediaId != null) {
            playableContentRepository.getPlayable(mediaId) as? Radio
        } else {
            autoPlayRadio.value
        }
    }

    private fun toggleFavorite() {
        val radio = currentRadio() ?: return
        playableContentRepository.toggleRadioFavorite(radio)
        refreshUI()
    }

    private fun share() {
        val title = binding.tvSpDetailTitle.text
        val text = listOfNotNull(title, AppSettingsManager.appStoreUrl).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title.toString())
            .putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, title))
    }

    fun refreshUI() {
        val controller = mediaBrowserConnection.mediaController
        val playable = MediaMetadataUtils.fromMetadataToPlayable(controller?.metadata)
        val display = MediaMetadataUtils.fromMetadataToDisplayInfo(controller?.metadata)
            ?: autoPlayRadio.value?.let { MediaMetadataUtils.toDisplayInfo(it, null) }
        val state = controller?.playbackState

        binding.tvSpDetailTitle.text = display?.title
        binding.tvSpDetailSubtitle.text = playable?.subtitle ?: display?.subtitle
        val song = playable?.metadata?.displayString
        binding.songInfoWrapper.isVisible = !song.isNullOrBlank()
        binding.tvSpDetailSongTitle.text = song

        val stationImage = playable?.artworkUrl ?: display?.artworkUrl
        loadImage(stationImage, binding.ivSpStation)
        loadImage(stationImage, binding.playerBackground.getRoot() as ImageView)
        val cover = playable?.metadata?.albumCoverUrl
        binding.ivSpArtwork.isVisible = !cover.isNullOrBlank()
        loadImage(cover, binding.ivSpArtwork)

        binding.ibSpDetailLoading.isVisible = PlaybackStateUtils.isLoading(state)
        binding.ibSpDetailPlay.setImageResource(
            if (PlaybackStateUtils.isLoadingOrPlaying(state)) R.drawable.icon_player_pause else R.drawable.icon_player_play
        )
        binding.ibSpStationFavs.setImageResource(
            if (playableContentRepository.isFavorite(display?.mediaId)) R.drawable.icon_player_favorite_yes_v2
            else R.drawable.icon_player_favorite_no_v2
        )

        val seekable = playable != null && playable.isSeekable && playable.durationMs > 0
        binding.spRlProgressContainer.isVisible = seekable
        if (seekable && state != null) {
            val position = state.position.coerceAtLeast(0)
            binding.sbPlayableProgress.max = playable!!.durationMs.toInt()
            binding.sbPlayableProgress.progress = position.toInt()
            binding.tvElapsed.text = DateUtils.formatElapsedTime(position / 1000)
            binding.tvDuration.text = DateUtils.formatElapsedTime(playable.durationMs / 1000)
        }
    }

    private fun loadImage(url: String?, view: ImageView) {
        if (!url.isNullOrBlank()) {
            Picasso.get().load(url).placeholder(R.drawable.icon_stations_white).into(view)
        }
    }
}
