package com.garlano.ituner.media.service2

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.player.LocalRemotePlayerImpl
import com.garlano.ituner.media.player.cast.GoogleCastPlayerAdapter
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManagerImpl
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporterImpl
import com.garlano.ituner.media.service2.dependencies.quality.RadioStatisticsRepositoryImpl
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.NoopModifier
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityVerifier
import com.garlano.ituner.media.service2.dependencies.streams.MyTunerStreamSelector
import com.garlano.ituner.media.service2.dependencies.streams.parser.MyTunerPlaylistParser
import com.garlano.ituner.media.service2.dependencies.timestatistics.UpdatePlayTimeUseCase
import com.garlano.ituner.media.service2.dependencies.unavailable.UnavailableSound
import com.garlano.ituner.media.service2.dependencies.volume.SystemSettingsContentObserver
import com.garlano.ituner.media.service2.mediabrowser.CarMediaBrowser
import com.garlano.ituner.media.service2.queue.PlaybackQueueManager
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.ituner.media.service2.state.toAndroid
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetLastHeardStationUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.ituner.usecases.volume.UserVolumeChangedUseCase
import com.garlano.ituner.utils.NotificationChannelsHelper
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.garlano.mytunercustomplayer.equalizer.AndroidNativeEqualizer
import com.garlano.mytunercustomplayer.exoplayer.ExoPlayerAdapter
import kotlin.concurrent.thread

/**
 * The playback service: a media browser service whose session the app's screens, the alarm and
 * the notifications control. It hands each request to MediaService2Presenter, which chooses the
 * stream and drives the player, and shows the presenter's state in the session and in its
 * foreground notification.
 */
class MediaService2 : MediaBrowserServiceCompat(), MediaService2View {

    private lateinit var session: MediaSessionCompat
    private lateinit var presenter: MediaService2Presenter
    private lateinit var carMediaBrowser: CarMediaBrowser
    private lateinit var volumeObserver: SystemSettingsContentObserver
    private var isForeground = false
    // The node a car's browser opened last: an item played from it fills the queue with its list
    @Volatile
    private var lastBrowsedParentId: String? = null
    // The last song given for the current playable: the updates that pass none keep showing it
    private var lastSong: MusicMetadata? = null
    private var lastSongPlayable: Playable? = null

    override fun onCreate() {
        super.onCreate()
        val application = MyApplication.getInstance()
        NotificationChannelsHelper.initializeNotificationChannels(this)

        session = MediaSessionCompat(this, TAG).apply {
            setCallback(SessionCallback())
            packageManager.getLaunchIntentForPackage(packageName)?.let {
                setSessionActivity(PendingIntent.getActivity(this@MediaService2, 0, it, PendingIntent.FLAG_IMMUTABLE))
            }
            isActive = true
        }
        sessionToken = session.sessionToken

        val countryContentRepository = CountryContentRepository(GetLastLocationAny)
        val userContentRepository = UserContentRepository()
        val appContentRepository = AppContentRepository(countryContentRepository, userContentRepository)
        carMediaBrowser = CarMediaBrowser(this, appContentRepository, SearchRepositoryImpl, GetLastLocationAny) {
            Preferences.deviceToken
        }
        val equalizer = AndroidNativeEqualizer()
        presenter = MediaService2Presenter(
            view = this,
            queueManager = PlaybackQueueManager(),
            playableContentRepository = PlayableContentRepository(),
            appContentRepository = appContentRepository,
            nativePlayer = LocalRemotePlayerImpl(this, ExoPlayerAdapter(this, equalizer, true), GoogleCastPlayerAdapter(this)),
            streamSelector = MyTunerStreamSelector(MyTunerPlaylistParser()),
            reachabilityVerifier = ReachabilityVerifier(this),
            crashReporter = CrashReporterImpl,
            audioFocusManager = AudioFocusManagerImpl(this),
            recentFavorites = RecentFavoritesUseCase(userContentRepository, PodcastsRepository, application.analyticsManager),
            unavailableSound = UnavailableSound(),
            appUsageTrackerModule = application.appUsageTrackerModule,
            updatePlayTimeUseCase = UpdatePlayTimeUseCase(application.appUsageTrackerModule),
            radioStatisticsRepository = RadioStatisticsRepositoryImpl(),
            streamModifier = NoopModifier(),
            analyticsManager = application.analyticsManager,
            userVolumeChangedUseCase = UserVolumeChangedUseCase(CrashReporterImpl),
            getRemoteTopStations = GetRemoteTopStationsUseCase(application.homeTabsRepository, countryContentRepository)
        )

        volumeObserver = SystemSettingsContentObserver(Handler(Looper.getMainLooper()), application,
            object : SystemSettingsContentObserver.VolumeListener {
                override fun onVolumeChanged(normalizedVolume: Float, increased: Boolean) {
                    presenter.onVolumeChanged(normalizedVolume, increased)
                }
            })
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MediaButtonReceiver.handleIntent(session, intent)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        contentResolver.unregisterContentObserver(volumeObserver)
        presenter.onDestroy()
        session.isActive = false
        session.release()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot(CarMediaBrowser.BROWSABLE_ROOT, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        lastBrowsedParentId = parentId
        result.detach()
        thread(name = "MediaService2Browse") {
            result.sendResult(carMediaBrowser.loadNode(parentId)?.toMutableList())
        }
    }

    override fun onSearch(query: String, extras: Bundle?, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.detach()
        thread(name = "MediaService2Search") {
            result.sendResult(carMediaBrowser.search(query))
        }
    }

    // MediaService2View

    override fun showPlayStartedSuccess() {
    }

    override fun updateView(
        state: PlayerState, currentPosition: Long,
        hasPrevious: Boolean, hasNext: Boolean,
        currentPlayable: Playable?, isCurrentFavorite: Boolean,
        duration: Long, currentMetadata: MusicMetadata?,
        errorState: ErrorState, keepForeground: Boolean
    ) {
        var actions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                PlaybackStateCompat.ACTION_SEEK_TO
        if (hasNext) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (hasPrevious) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        val playbackState = PlaybackStateCompat.Builder()
            .setActions(actions)
            .setState(state.toAndroid(), currentPosition, 1f)
        if (state == PlayerState.ERROR) {
            playbackState.setErrorMessage(errorState.toAndroid(), errorState.name)
        }
        session.setPlaybackState(playbackState.build())
        if (currentMetadata != null) {
            lastSong = currentMetadata
            lastSongPlayable = currentPlayable
        } else if (currentPlayable != lastSongPlayable || state == PlayerState.STOPPED || state == PlayerState.IDLE) {
            lastSong = null
        }
        session.setMetadata(MediaMetadataUtils.toMetadata(this, currentPlayable, duration, currentMetadata ?: lastSong))
        updateForeground(state, currentPlayable, keepForeground)
    }

    private fun updateForeground(state: PlayerState, playable: Playable?, keepForeground: Boolean) {
        if (playable != null && (keepForeground || state == PlayerState.PLAYING || state == PlayerState.CONNECTING)) {
            val notification = buildNotification(playable, state)
            if (!isForeground) {
                startService(Intent(this, MediaService2::class.java))
                isForeground = true
            }
            startForeground(NOTIFICATION_ID, notification)
        } else if (isForeground) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
            isForeground = false
            if (state == PlayerState.STOPPED || state == PlayerState.IDLE) {
                stopSelf()
            }
        }
    }

    private fun buildNotification(playable: Playable, state: PlayerState): Notification {
        val description = session.controller.metadata?.description
        val playPause = if (state == PlayerState.PLAYING || state == PlayerState.CONNECTING) {
            NotificationCompat.Action(android.R.drawable.ic_media_pause, "Pause",
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PAUSE))
        } else {
            NotificationCompat.Action(android.R.drawable.ic_media_play, "Play",
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PLAY))
        }
        return NotificationCompat.Builder(this, NotificationChannelsHelper.ITUNER_DEFAULT_NOTIFICATION_CHANNEL)
            .setSmallIcon(R.drawable.ic_status)
            .setContentTitle(description?.title ?: playable.getTitle())
            .setContentText(description?.subtitle)
            .setContentIntent(session.controller.sessionActivity)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .addAction(playPause)
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(session.sessionToken)
                .setShowActionsInCompactView(0))
            .build()
    }

    private fun playAlarm() {
        thread(name = "MediaService2Alarm") {
            val application = MyApplication.getInstance()
            val radioId = PreferencesHelpers.getStringSetting(application, R.string.pref_key_alarm_radio, "0")
            // "0" stands for the last heard radio
            val radio = if (radioId == null || radioId == "0") {
                GetLastHeardStationUseCase()
            } else {
                Radio.get(application.daoSession, radioId.toLong())
            }
            MediaServiceMediaId.fromMediaId(radio?.getMediaID())?.let {
                presenter.prepareAndPlay(it, STATISTICS_ALARM, null)
            }
        }
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() = presenter.play()

        override fun onPause() = presenter.pause()

        override fun onStop() = presenter.stop()

        override fun onSkipToNext() = presenter.skipToNext()

        override fun onSkipToPrevious() = presenter.skipToPrevious()

        override fun onSeekTo(pos: Long) = presenter.seekTo(pos)

        override fun onPlayFromSearch(query: String?, extras: Bundle?) = presenter.prepareAndPlayFromSearch(query)

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            val id = MediaServiceMediaId.fromMediaId(mediaId) ?: return
            // The app's screens tag their requests with a statistics source and keep the queue;
            // a request from a car's browser plays from the list it browsed.
            val statisticsSource = extras?.getString(EXTRA_STATISTICS)
            val origin = if (statisticsSource == null) carMediaBrowser.mapParentIdToPlaylist(lastBrowsedParentId) else null
            presenter.prepareAndPlay(id, statisticsSource, origin)
        }

        override fun onCommand(command: String, extras: Bundle?, cb: ResultReceiver?) {
            if (command == COMMAND_PLAY_ALARM) {
                playAlarm()
            }
        }
    }

    companion object {
        private const val TAG = "MediaService2"
        private const val NOTIFICATION_ID = 1001
        private const val COMMAND_PLAY_ALARM = "COMMAND_PLAY_ALARM"
        private const val EXTRA_STATISTICS = "tordato.STATISTICS"
        private const val STATISTICS_ALARM = "ALARM"
    }
}
