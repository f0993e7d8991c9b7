/*
 * Runs playback of radio stations and podcast episodes for a media service. Client calls such as
 * prepareAndPlay, play, pause, stop and skip launch coroutines on the presenter's own scope, which
 * move between BACKGROUND_DISPATCHER, NATIVE_PLAYER_DISPATCHER and VIEW_DISPATCHER. prepareAndPlay
 * turns a media id into a Playable, rebuilds the queue and checks geolocation and availability.
 * play then either resumes an already selected stream or asks StreamSelector for the next
 * candidate, which tryNextStream modifies and hands to the player. Player and audio-focus
 * callbacks return through the inner listener classes, which drive statistics, analytics, game
 * reporting, metadata and view updates. onDestroy cancels every coroutine and releases the player,
 * so it must be the last call.
 */
package com.garlano.ituner.media.service2

import com.garlano.gamesapi.model.GamePlayableType
import com.garlano.gamesapi.repository.GamesStartedItem
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.player.LocalRemotePlayer
import com.garlano.ituner.media.player.listeners.PlayerStateListener
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManager
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManager.LostFocusType
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter
import com.garlano.ituner.media.service2.dependencies.metadata.MetadataResponse
import com.garlano.ituner.media.service2.dependencies.metadata.RxMasterMetadataObservable
import com.garlano.ituner.media.service2.dependencies.metadata.toMusicMetadata
import com.garlano.ituner.media.service2.dependencies.quality.RadioStatisticsRepository
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.StreamModifier
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityVerifier
import com.garlano.ituner.media.service2.dependencies.streams.StreamSelector
import com.garlano.ituner.media.service2.dependencies.timestatistics.UpdatePlayTimeUseCase
import com.garlano.ituner.media.service2.dependencies.unavailable.UnavailableSound
import com.garlano.ituner.media.service2.queue.PlaybackQueueManager
import com.garlano.ituner.media.service2.queue.PlaylistOrigin
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.ituner.usecases.volume.UserVolumeChangedUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Implements CoroutineScope, so every bare launch in this class runs on BACKGROUND_DISPATCHER as a
 * child of job. The internal properties are read and written by the action and job classes called
 * from here.
 */
internal class MediaService2Presenter(
        internal var view: MediaService2View,
        internal val queueManager: PlaybackQueueManager,
        private val playableContentRepository: PlayableContentRepository,
        internal val appContentRepository: AppContentRepository,
        internal val nativePlayer: LocalRemotePlayer,
        private val streamSelector: StreamSelector,
        private val reachabilityVerifier: ReachabilityVerifier,
        internal val crashReporter: CrashReporter,
        private val audioFocusManager: AudioFocusManager,
        internal val recentFavorites: RecentFavoritesUseCase,
        private val unavailableSound: UnavailableSound,
        internal val appUsageTrackerModule: AppUsageTrackerModule,
        private val updatePlayTimeUseCase: UpdatePlayTimeUseCase,
        internal val radioStatisticsRepository: RadioStatisticsRepository,
        private val streamModifier: StreamModifier,
        private val analyticsManager: AnalyticsManager2,
        private val userVolumeChangedUseCase: UserVolumeChangedUseCase,
        private val getRemoteTopStations: GetRemoteTopStationsUseCase
) : CoroutineScope {

    companion object {
        /**
         * Position sent to the view for error and geolocation states, where no playback position
         * exists.
         */
        private const val UNDEFINED_POSITION = 0L
    }

    /**
     * Parent of all coroutines launched here. Cancelling it in onDestroy cancels any pending work,
     * including work queued on the player or view dispatchers.
     */
    private val job = Job()

    /**
     * Set through setCurrentPlayable in prepareAndPlay. playStream and subscribeMetadataEvents
     * dereference it with !!, so they require it to be non-null.
     */
    internal var currentPlayable: Playable? = null
    /**
     * Filled only when registerPlayStarted returns, inside a coroutine, and cleared by
     * gamesReportPlayEnded. Whether it is present decides if a stream error is reported as the end
     * of a play or as a failed start.
     */
    private var gamesStartedItem: GamesStartedItem? = null
    /**
     * Atomic because metadata arrives on Rx io threads while subscribe and unsubscribe run on
     * other dispatchers. When false, processNewMetadata drops emissions that arrive late, after
     * unsubscribing.
     */
    internal val acceptMetadata = AtomicBoolean(false)
    /**
     * True only after a granted focus request, and cleared by onPlaybackFinished.
     * shouldKeepForeground falls back to it when no focus loss is recorded.
     */
    internal var hasFocus: Boolean = false
    /**
     * When non-null, play() resumes the player instead of selecting a stream again. It is cleared
     * on playable change, stop, stream failure and offline errors, but pause keeps it.
     */
    private var lastLoadedStream: StreamSelector.LoadResult? = null
    /**
     * Set when play starts selecting a stream and cleared on prepare, pause, stop and failure. An
     * offline error uses it to decide whether the error counts as a failed start.
     */
    private var lastLoadedStreamBegin: Instant? = null
    /**
     * The last accepted metadata. On a successful end it is reported again as a song event with
     * actionTaken set to true. unsubscribeMetadataEvents sets it back to null.
     */
    internal var lastReceivedMetadata: MetadataResponse? = null
    private var playerListener: PresenterPlayerListener? = null
    /**
     * Passed to reportPlayableBegin when stream selection starts for the current playable.
     */
    private var statisticsCurrentOpenSource: String? = null
    /**
     * Included in every song event. It is set only when the volume goes up while a playable and
     * metadata both exist, and it is cleared by a volume decrease, by completion and by
     * runPostStreamTasks.
     */
    private val volumeIncreased = AtomicBoolean(false)

    /**
     * The single focus listener, passed to every requestFocus. It is reset before each request and
     * after playback ends, so a stale loss type does not carry over.
     */
    internal val onFocusChanged = OnFocusChanged()
    /**
     * Holds the metadata subscriptions. clear() disposes them but keeps the container usable for
     * the next subscribe.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Attaches both listeners at construction, so player callbacks reach the presenter before any
     * client call.
     */
    init {
        configurePlayerObservables()
        nativePlayer.remoteConnectionListener = PresenterRemoteListener()
    }

    private fun configurePlayerObservables() {
        playerListener = PresenterPlayerListener()
        registerPlayerListener()
    }

    /**
     * Default context for launches that do not name a dispatcher. The coroutine name only labels
     * these coroutines.
     */
    override val coroutineContext: CoroutineContext
        get() = job + BACKGROUND_DISPATCHER + CoroutineName("PresenterBackground")

    /**
     * Tears down the old playable before a new one is set. The warning sound stops, the player is
     * reset, the Boolean overload runs on the background dispatcher, and a registered games play
     * is ended if audio was playing.
     */
    private suspend fun currentPlayableWillChange() {
        unavailableSound.stopWarning()
        // isPlaying is read in the same player-dispatcher block before the reset, because
        // afterwards the player no longer reports the old state.
        val wasPlaying = withContext(NATIVE_PLAYER_DISPATCHER) {
            val wasPlaying = nativePlayer.isPlaying
            resetPlayerBeforePrepare()
            wasPlaying
        }

        withContext(BACKGROUND_DISPATCHER) {
            currentPlayableWillChange(wasPlaying)
        }

        if (wasPlaying) {
            gamesReportPlayEnded(false)
        }
    }

    /**
     * Reads and clears the field before launching the report, so repeated calls (for example an
     * error followed by stop) report the end only once.
     */
    internal fun gamesReportPlayEnded(fromError: Boolean) {
        val startedItem = gamesStartedItem
        if (startedItem != null) {
            gamesStartedItem = null
            val gamesRepo = MyApplication.instance.gamesRepository
            launch { gamesReportPlayEnded(gamesRepo, startedItem, fromError) }
        }
    }

    // ===========================================   Game stats

    private fun gamesReportPlayStarted(success: Boolean, playable: Playable?) {
        // Radios report their own id, while episodes report their podcastId, so game stats count
        // podcasts rather than episodes. Any other type registers nothing. The favorite flag is
        // taken from currentPlayable before the launch.
        val playableId: Long?
        val playableType: GamePlayableType?

        when (playable) {
            is Radio -> {
                playableId = playable.id
                playableType = GamePlayableType.RADIO
            }
            is PodcastEpisode -> {
                playableId = playable.podcastId
                playableType = GamePlayableType.PODCAST
            }
            else -> {
                playableId = null
                playableType = null
            }
        }
        if (playableId != null && playableType != null) {
            val isFavorite = isFavorite(currentPlayable)
            val gamesRepo = MyApplication.instance.gamesRepository
            launch {
                // Assigned only when registration completes, so an end reported before then finds
                // no item.
                gamesStartedItem = gamesRepo.registerPlayStarted(
                        playableId, playableType, success, isFavorite)
            }
        }
    }

    /**
     * If a start was registered, the error closes it with fromError set to true. Otherwise the
     * error is recorded as a failed start.
     */
    private fun gamesReportPlayStreamError(playable: Playable?) {
        if (gamesStartedItem != null) gamesReportPlayEnded(true)
        else gamesReportPlayStarted(false, playable)
    }

    internal fun isFavorite(playable: Playable?) =
            if (playable != null) recentFavorites.isFavorite(playable)
            else false

    /**
     * Starts metadata, rater counting, play-time tracking and the games start report once playback
     * succeeds.
     */
    internal fun onPlaySuccess(playable: Playable?) {
        subscribeMetadataEvents()
        appUsageTrackerModule.incrementRaterSuccessfulPlayCount()
        updatePlayTimeUseCase.startTracking()
        gamesReportPlayStarted(true, playable)
    }

    /**
     * Stops and syncs play-time tracking, resets the focus listener, then gives up audio focus and
     * marks it as not held.
     */
    internal fun onPlaybackFinished() {
        updatePlayTimeUseCase.stopAndSync()
        onFocusChanged.reset()
        audioFocusManager.abandonFocus()
        hasFocus = false
    }

    /**
     * Throws if currentPlayable is null. The subtitle comes from the last known location, and the
     * seekable flag, title and image are passed to the player with the stream URL.
     */
    internal fun playStream(streamToPlay: String) {
        val playable = currentPlayable!!
        val locationInfo = GetLastLocationAny()
        val subTitle = playable.getSubTitle(locationInfo)
        nativePlayer.prepareDataSource(LocalRemotePlayer.ItemInfo(
                streamToPlay, playable.isSeekable,
                playable.title, subTitle, playable.imageURL
        )
        )
    }

    internal fun playSuggestedRadio(failedRadio: Radio) {
        launch {
            playRelatedRadio(failedRadio)
        }
    }

    /**
     * Shows the error with PLAYABLE_UNAVAIALBLE and a final flag of true, which no other error
     * view here passes. The warning sound is given the action built for the failed radio.
     */
    private fun playUnavailableWarning(failedRadio: Radio) {
        val isFavorite = isFavorite(currentPlayable)
        launch(VIEW_DISPATCHER) {
            view.updateView(
                    PlayerState.ERROR,
                    UNDEFINED_POSITION,
                    queueManager.hasPrevious,
                    queueManager.hasNext,
                    currentPlayable,
                    isFavorite,
                    0,
                    null,
                    ErrorState.PLAYABLE_UNAVAIALBLE,
                    true
            )
        }
        launch {
            unavailableSound.playWarning(playUnavailableWarningAction(failedRadio))
        }
    }

    /**
     * Runs on an Rx io thread. Checking the gate first means nothing is stored or reported after
     * unsubscribe. Empty metadata still produces a song event and a view update, but does not
     * count as "has metadata" in the statistics.
     */
    private fun processNewMetadata(metadata: MetadataResponse) {
        if (!acceptMetadata.get()) return

        lastReceivedMetadata = metadata

        if (!metadata.isEmpty) {
            radioStatisticsRepository.reportWrapperHasMetadata()
        }

        sendAppSongEvent(metadata, false)
        sendMetadataToView(metadata)
    }

    private fun registerPlayerListener() {
        nativePlayer.stateListener = playerListener
    }

    /**
     * The listener is detached during reset so the reset's own state callbacks do not reach the
     * presenter, then it is reattached for the next prepare.
     */
    private fun resetPlayerBeforePrepare() {
        unregisterPlayerListener()
        nativePlayer.reset()
        registerPlayerListener()
    }

    internal fun resetVolumeState() {
        volumeIncreased.set(false)
    }

    /**
     * The radio and favorite flags are computed on the calling coroutine before moving to the
     * player dispatcher.
     */
    private fun resumePlayer(playable: Playable) {
        val isRadio = playable is Radio
        val isFavorite = isFavorite(playable)
        launch(NATIVE_PLAYER_DISPATCHER) {
            ResumePlayerAction(isRadio, this@MediaService2Presenter, playable, isFavorite)(this)
        }
    }

    /**
     * noErrors is true only from pause and stop. Error paths pass false, so they record no success
     * statistic and send no final song event. Callers run this before unsubscribeMetadataEvents,
     * which clears lastReceivedMetadata.
     */
    private fun runPostStreamTasks(noErrors: Boolean) {
        if (noErrors) {
            radioStatisticsRepository.reportPlayableEndWithSuccess()
            sendAppSongEvent(lastReceivedMetadata, true)
        }
        resetVolumeState()
        onPlaybackFinished()
    }

    /**
     * Refreshes reachability so a later failure can choose between load and network errors. Focus
     * is requested only if it is not already held.
     */
    private fun runPreStreamTasks() {
        testNetworkReachability()
        onFocusChanged.reset()
        if (!hasFocus) {
            hasFocus = audioFocusManager.requestFocus(onFocusChanged)
        }
    }

    /**
     * Only radios produce song events, and a null metadata is ignored. The event is written
     * through the application's daoSession with the current volume-increase flag.
     */
    internal fun sendAppSongEvent(metadata: MetadataResponse?, actionTaken: Boolean) {
        if (metadata == null) return
        (currentPlayable as? Radio)?.let {
            val volumeWasIncreased = volumeIncreased.get()
            AppSongEvent.reportEvent(
                    MyApplication.instance.daoSession,
                    it.objectId,
                    metadata.itunesSongId,
                    metadata.rawMetadata,
                    actionTaken,
                    volumeWasIncreased,
                    metadata.requestDate
            )
        }
    }

    /**
     * Player state is read on the player dispatcher, then the view update is launched from there
     * onto the view dispatcher, so the view gets one consistent snapshot.
     */
    private fun sendMetadataToView(metadata: MetadataResponse) {
        val musicMetadata = metadata.toMusicMetadata()

        FirebaseCrashlytics.getInstance().log("sendMetadataToView()   playable=${currentPlayable?.mediaID}" +
                "  accept=${acceptMetadata.get()}" +
                "  metadata=(source=${metadata.debugSource}, artist=${metadata.artist}, song=${metadata.song})" )

        val isFavorite = isFavorite(currentPlayable)
        launch(NATIVE_PLAYER_DISPATCHER) {
            val pos = nativePlayer.currentPosition
            val duration = nativePlayer.duration
            val isPlaying = nativePlayer.isPlaying
            val buffering = nativePlayer.isBuffering
            val usingLocalPlayer = nativePlayer.isUsingLocalPlayer

            launch(VIEW_DISPATCHER) {
                SendMetadataAction(
                        this@MediaService2Presenter,
                        isPlaying, usingLocalPlayer, buffering,
                        pos, isFavorite, duration,
                        musicMetadata
                )()
            }
        }
    }

    /**
     * Use this rather than assigning currentPlayable directly, so the crash reporter always names
     * the playable being handled.
     */
    private fun setCurrentPlayable(value: Playable?) {
        currentPlayable = value
        crashReporter.setPlayable(value)
    }

    private fun showGeolocationError() {
        val isFavorite = isFavorite(currentPlayable)
        launch(VIEW_DISPATCHER) {
            view.updateView(
                    PlayerState.ERROR,
                    UNDEFINED_POSITION,
                    queueManager.hasPrevious,
                    queueManager.hasNext,
                    currentPlayable,
                    isFavorite,
                    0,
                    null,
                    ErrorState.GEOLOCATION_INVALID,
                    false
            )
        }
    }

    /**
     * Returns at once when the local player is not in use, so metadata is neither accepted nor
     * observed for a remote player. Requires currentPlayable. Each emission is handled on the io
     * scheduler by processNewMetadata.
     */
    internal fun subscribeMetadataEvents() {
        if (!nativePlayer.isUsingLocalPlayer) return

        FirebaseCrashlytics.getInstance().log("setting acceptMetadata true (SUBSCRIBE)")
        acceptMetadata.set(true)
        val playableId = currentPlayable!!.objectId

        val disposable = RxMasterMetadataObservable.observeMetadata(
                nativePlayer,
                playableId,
                Preferences.getDefaultCountryCode(),
                Preferences.deviceToken,
                AppSettingsManager.appCodename
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe { processNewMetadata(it) }

        compositeDisposable.add(disposable)
    }

    /**
     * Starts a reachability check. Its result is read later through latestIsReachable.
     */
    private fun testNetworkReachability() {
        reachabilityVerifier.verify(null)
    }

    /**
     * Clears lastLoadedStream first, so a play() during selection does not try to resume. The
     * selector callbacks report the begin of the playable and of each wrapper, and a wrapper error
     * when reading a wrapper ends. A result type other than 0 or 1 takes no action.
     */
    internal suspend fun tryNextStream() {
        lastLoadedStream = null

        val result = streamSelector.loadNextStream(object : StreamSelector.OnSelectorEvent {
            override fun onBeginReadingWrapper(wrapper: StreamWrapper) {
                radioStatisticsRepository.reportWrapperBegin(wrapper)
            }

            override fun onBeginSelector() {
                radioStatisticsRepository.reportPlayableBegin(
                        currentPlayable, statisticsCurrentOpenSource)
            }

            override fun onEndReadingWrapper(wrapper: StreamWrapper) {
                radioStatisticsRepository.reportWrapperError()
            }
        })
        when (result.resultType) {
            // Loading the stream failed
            1 -> {
                // Both stream markers are cleared so the next play starts a new selection and a
                // later error is not counted as a start failure again.
                lastLoadedStream = null
                lastLoadedStreamBegin = null
                runPostStreamTasks(false)

                gamesReportPlayStreamError(currentPlayable)
                radioStatisticsRepository.reportPlayableParseError()
                val toPlay = currentPlayable
                if (toPlay is Radio) {
                    val isConnected = reachabilityVerifier.latestIsReachable
                    analyticsManager.radioPlayStartFailed(toPlay.id, isConnected)
                } else if (toPlay is PodcastEpisode) {
                    val isConnected = reachabilityVerifier.latestIsReachable
                    analyticsManager.podcastPlayStartFailed(toPlay.podcastId, isConnected)
                }

                appUsageTrackerModule.raterReceivedStreamError()
                val isFavorite = isFavorite(toPlay)
                // latestIsReachable was refreshed by runPreStreamTasks. For example, a reachable
                // network gives PLAYABLE_LOAD_ERROR, and no network gives NETWORK_UNREACHABLE.
                val errorState = when {
                    reachabilityVerifier.latestIsReachable -> ErrorState.PLAYABLE_LOAD_ERROR
                    else -> ErrorState.NETWORK_UNREACHABLE
                }

                withContext(VIEW_DISPATCHER) {
                    view.updateView(
                            PlayerState.ERROR,
                            UNDEFINED_POSITION,
                            queueManager.hasPrevious,
                            queueManager.hasNext,
                            toPlay,
                            isFavorite,
                            0,
                            null,
                            errorState,
                            false
                    )
                }
            }
            // A stream was selected
            0 -> {
                // Stored before playback so that play() after a pause resumes this stream.
                lastLoadedStream = result

                val streamToPlay = withContext(BACKGROUND_DISPATCHER) {
                    streamModifier.modifyStream(result.selectedStream)
                }

                withContext(NATIVE_PLAYER_DISPATCHER) {
                    TryNextStreamAction(this@MediaService2Presenter, streamToPlay)()
                }
            }
        }
    }

    private fun unregisterPlayerListener() {
        nativePlayer.stateListener = null
    }

    internal fun unsubscribeMetadataEvents() {
        FirebaseCrashlytics.getInstance().log("setting acceptMetadata false (UNSUBSCRIBE)")
        acceptMetadata.set(false)

        FirebaseCrashlytics.getInstance().log("Will cancel disposable")
        compositeDisposable.clear()
        FirebaseCrashlytics.getInstance().log("Disposable cancelled")

        lastReceivedMetadata = null
    }

    /**
     * A null origin leaves the queue as it is, and None empties it. Favorites and recents keep
     * only radios. currentIndex is -1 when the playable is not in the list, and ids that
     * MediaServiceMediaId cannot parse are dropped.
     */
    private fun updatePlaylist(playable: Playable, playlistOrigin: PlaylistOrigin?) {
        if (playlistOrigin == null) return
        val playables = when (playlistOrigin) {
            PlaylistOrigin.None -> emptyList()
            PlaylistOrigin.FavoriteStations ->
                appContentRepository.getFavorites()
                        .map { it.selectable }.filterIsInstance<Radio>()
            PlaylistOrigin.RecentStations ->
                appContentRepository.getRecents()
                        .map { it.selectable }.filterIsInstance<Radio>()
            PlaylistOrigin.TopStations ->
                appContentRepository.getTopStations(200)
            is PlaylistOrigin.RegionStations ->
                appContentRepository.getStationsFromRegion(
                        playlistOrigin.regionId,
                        200
                )
            PlaylistOrigin.NearMeStations ->
                appContentRepository.getNearMeStations()
            is PlaylistOrigin.Podcast ->
                appContentRepository.getPodcastEpisodes(playlistOrigin.podcastId)
        }

        val currentIndex = playables.indexOfFirst { it.objectId == playable.objectId }
        val mediaIds = playables.mapNotNull { MediaServiceMediaId.fromMediaId(it.mediaID) }
        queueManager.setQueue(mediaIds, currentIndex)
    }

    // CLIENT-FORWARDED LIFECYCLE

    fun onDestroy() {
        unavailableSound.release()
        audioFocusManager.abandonFocus()
        unsubscribeMetadataEvents()
        job.cancel()
        nativePlayer.remoteConnectionListener = null
        unregisterPlayerListener()
        nativePlayer.stop()
        nativePlayer.release()
    }

    /**
     * For example, with a radio playing and metadata received, a volume increase sets the flag and
     * forwards the level. A decrease clears the flag even with nothing playing, but the level is
     * forwarded only when hasPlayable is true.
     */
    fun onVolumeChanged(normalizedVolume: Float, increased: Boolean) {
        launch {
            val hasPlayable = currentPlayable != null && lastReceivedMetadata != null
            if (increased) {
                if (hasPlayable) {
                    volumeIncreased.set(true)
                }
            } else {
                volumeIncreased.set(false)
            }

            if (hasPlayable) {
                userVolumeChangedUseCase.invoke(normalizedVolume)
            }
        }
    }

    // CLIENT INPUTS

    fun pause() {
        launch {
            runPostStreamTasks(true)
            unsubscribeMetadataEvents()
            gamesReportPlayEnded(false)
            lastLoadedStreamBegin = null

            val playable = currentPlayable
            val isFavorite = isFavorite(playable)
            launch(NATIVE_PLAYER_DISPATCHER) {
                pausePlayback(this, playable, isFavorite)
            }
        }
    }

    /**
     * Geolocation is checked before the null check, so a null playable also reaches
     * isGeolocationPermitted. Without a selected stream, the view shows connecting, the start time
     * is recorded and selection begins from the playable's URLs. Otherwise the player resumes.
     */
    fun play() {
        launch {
            val playable = currentPlayable
            if (!AppSettingsManager.isGeolocationPermitted(playable)) {
                gamesReportPlayStarted(false, playable)
                showGeolocationError()
                return@launch
            }

            if (playable == null) return@launch

            runPreStreamTasks()
            val isFavorite = isFavorite(playable)

            if (playable is Radio) {
                analyticsManager.stationPlayed(playable.id)
            }

            if (lastLoadedStream == null) {
                launch(VIEW_DISPATCHER) {
                    showConnecting(isFavorite)
                }

                lastLoadedStreamBegin = Instant.now()
                streamSelector.prepare(playable.urls)
                tryNextStream()
            } else {
                resumePlayer(playable)
            }
        }
    }

    /**
     * Returns without action for an unknown id, or for the same mediaID while the player is
     * playing. The same playable when paused goes through the full restart. The old playable is
     * torn down before the queue and current playable change, and lastLoadedStream is cleared so
     * play selects a new stream.
     */
    fun prepareAndPlay(mediaId: MediaServiceMediaId, statisticsOpenSource: String?, playlistOrigin: PlaylistOrigin?) {
        launch {
            val playable = playableContentRepository.getPlayable(mediaId)
            if (playable == null) return@launch

            if (currentPlayable?.mediaID == playable.mediaID) {
                val isPlaying = withContext(NATIVE_PLAYER_DISPATCHER) {
                    isNativePlaying()
                }
                if (isPlaying) return@launch
            }

            if (currentPlayable != null) currentPlayableWillChange()

            updatePlaylist(playable, playlistOrigin)
            setCurrentPlayable(playable)
            statisticsCurrentOpenSource = statisticsOpenSource
            lastLoadedStream = null

            if (!AppSettingsManager.isGeolocationPermitted(currentPlayable)) {
                gamesReportPlayStarted(false, playable)
                showGeolocationError()
                return@launch
            }

            // An unavailable radio never reaches stream selection. Instead it counts as a failed
            // start and plays the warning.
            if (playable is Radio && playable.isStatusUnavailable) {
                gamesReportPlayStarted(false, playable)
                playUnavailableWarning(playable)
                return@launch
            }

            play()
        }
    }

    fun prepareAndPlayFromSearch(query: String?) {
        launch {
            playFromSearchQuery(query)
        }
    }

    /**
     * Only forwards the seek. The view is updated later by onSeekComplete.
     */
    fun seekTo(position: Long) {
        launch(NATIVE_PLAYER_DISPATCHER) {
            nativePlayer.seekTo(position)
        }
    }

    /**
     * Captures the playable now, so a change of playable before the coroutine runs cannot redirect
     * the update.
     */
    fun setCurrentIsFavorite(isFavorite: Boolean) {
        val playable = currentPlayable ?: return
        launch {
            recentFavorites.setIsFavorite(playable, isFavorite)
        }
    }

    fun setEqualizerPreset(preset: Short) {
        launch(NATIVE_PLAYER_DISPATCHER) {
            nativePlayer.setEqualizerPreset(preset)
        }
    }

    /**
     * A null from the queue means nothing to skip to. The null origin keeps the current queue.
     */
    fun skipToNext() {
        queueManager.skipToNext()?.let {
            prepareAndPlay(it, null, null)
        }
    }

    fun skipToPrevious() {
        queueManager.skipToPrevious()?.let {
            prepareAndPlay(it, null, null)
        }
    }

    /**
     * Unlike pause, this clears lastLoadedStream, so the next play selects a stream from scratch.
     */
    fun stop() {
        launch {
            runPostStreamTasks(true)
            unsubscribeMetadataEvents()
            gamesReportPlayEnded(false)
            lastLoadedStream = null
            lastLoadedStreamBegin = null

            launch(NATIVE_PLAYER_DISPATCHER) {
                StopResetAction(this@MediaService2Presenter)()
            }

            val isFavorite = isFavorite(currentPlayable)
            launch(VIEW_DISPATCHER) {
                StopUpdateViewAction(this@MediaService2Presenter, isFavorite)()
            }
        }
    }

    // HELPER INNER CLASSES

    inner class OnFocusChanged : AudioFocusManager.OnFocusListener {
        var wasPlayingWhenFocusLost: Boolean = false
        var lostFocusType: AudioFocusManager.LostFocusType? = null

        fun reset() {
            wasPlayingWhenFocusLost = false
            lostFocusType = null
        }

        /**
         * A short loss, with or without ducking, keeps the foreground, and a permanent loss gives
         * it up. With no recorded loss, the result follows hasFocus.
         */
        fun shouldKeepForeground(): Boolean {
            val focusType = lostFocusType
            return when (focusType) {
                null -> hasFocus
                LostFocusType.SHORT,
                LostFocusType.SHORT_CAN_DUCK -> true
                LostFocusType.PERMANENT -> false
            }
        }

        override fun onFocusGained() {
            launch {
                OnFocusGainedJob(this@OnFocusChanged, this@MediaService2Presenter).run(this)
            }
        }

        override fun onFocusLost(type: LostFocusType) {
            // The loss type is logged before the job's own checks run on the player dispatcher.
            FirebaseCrashlytics.getInstance().log("onFocusLost $type    before check")
            launch(NATIVE_PLAYER_DISPATCHER) {
                OnFocusLostJob(type, this@MediaService2Presenter, this@OnFocusChanged).run()
            }
        }
    }

    /**
     * Each callback takes the favorite flag on the calling thread and then hands the work to a job
     * on the dispatcher it needs.
     */
    internal inner class PresenterPlayerListener : PlayerStateListener {
        override fun onBufferingChanged(isBuffering: Boolean) {
            FirebaseCrashlytics.getInstance().log("onBufferingChanged($isBuffering)   playable=${currentPlayable?.mediaID}")

            val isFavorite = isFavorite(currentPlayable)
            launch(NATIVE_PLAYER_DISPATCHER) {
                OnBufferingChangedJob(this@MediaService2Presenter, isBuffering, isFavorite).run(this)
            }
        }

        override fun onCompletion() {
            FirebaseCrashlytics.getInstance().log("onCompletion()   playable=${currentPlayable.toString()}")

            // Cleared right away, so the volume increase is not attached to the next playable's
            // events.
            resetVolumeState()
            launch(BACKGROUND_DISPATCHER) {
                OnCompletionJob(this@MediaService2Presenter).run(this)
            }
        }

        /**
         * Metadata is stopped for every error. When online, the next stream is tried. When
         * offline, the session ends with errors, the games item is closed or recorded as failed,
         * and the view shows the error for the playable captured at the error.
         */
        override fun onError(playerTag: String, errorType: Int, errorCode: Int) {
            Timber.d("onError(tag=$playerTag  type=$errorType  code=$errorCode)")
            FirebaseCrashlytics.getInstance().log("onError() from player (tag=$playerTag, type=$errorType)")

            val currentPlayableAtError = currentPlayable
            val isOnline = MyApplication.instance.isNetworkAvailable()
            unsubscribeMetadataEvents()

            if (isOnline) {
                launch {
                    OnErrorTryNext(this@MediaService2Presenter, playerTag, errorType, errorCode).run()
                }
            } else {
                // The start time is cleared so one failed start is reported once. For example, an
                // error 45000 ms after the start is within 60 * 1000 and reported as a start
                // failure with no connection, while one at 90000 ms is not.
                val lastBeginSnapshot = lastLoadedStreamBegin
                if (lastBeginSnapshot != null) {
                    lastLoadedStreamBegin = null
                    val started = Duration.between(lastBeginSnapshot, Instant.now())
                            .toMillis()
                    if (started <= 60 * 1000) {
                        // Report it as it happened right after starting
                        val isConnected = false
                        if (currentPlayableAtError is Radio) {
                            analyticsManager.radioPlayStartFailed(currentPlayableAtError.id, isConnected)
                        } else if (currentPlayableAtError is PodcastEpisode) {
                            analyticsManager.podcastPlayStartFailed(currentPlayableAtError.podcastId, isConnected)
                        }
                    }
                }

                val isFavorite = isFavorite(currentPlayableAtError)
                runPostStreamTasks(false)
                gamesReportPlayStreamError(currentPlayableAtError)

                lastLoadedStream = null
                launch(VIEW_DISPATCHER) { OnErrorUpdate(this@MediaService2Presenter, currentPlayableAtError, isFavorite).run() }
            }
        }

        override fun onPlayPauseChanged(isPlaying: Boolean) {
            Timber.d("onPlayPauseChanged() => $isPlaying")
            FirebaseCrashlytics.getInstance().log("onPlayPauseChanged($isPlaying)   playable=${currentPlayable?.mediaID}")

            val isFavorite = isFavorite(currentPlayable)
            launch(NATIVE_PLAYER_DISPATCHER) {
                playPauseChanged(this@MediaService2Presenter, isPlaying, isFavorite)
            }
        }

        /**
         * Clearing the start time means a later error is no longer treated as a failed start.
         * Position, duration and playing state are read once here and shared by the background and
         * view launches.
         */
        override fun onPrepared() {
            val playableAtPrepare = currentPlayable
            Timber.d("onPrepared()")
            FirebaseCrashlytics.getInstance().log("onPrepared() => ${currentPlayable?.mediaID}")

            lastLoadedStreamBegin = null

            if (playableAtPrepare is Radio) {
                analyticsManager.radioPlayStartSuccess()
            } else if (playableAtPrepare is PodcastEpisode) {
                analyticsManager.podcastPlayStartSuccess()
            }

            val currentPos = nativePlayer.currentPosition
            val duration = nativePlayer.duration
            val isPlaying = nativePlayer.isPlaying

            launch(BACKGROUND_DISPATCHER) {
                preparedPlayback(isPlaying, playableAtPrepare)
            }

            val isFavorite = isFavorite(currentPlayable)
            launch(VIEW_DISPATCHER) {
                preparedStateUpdate(isPlaying, currentPos, isFavorite, duration)
            }
        }

        /**
         * Playing maps to PLAYING and anything else to PAUSED, using state read when the callback
         * arrives.
         */
        override fun onSeekComplete() {
            val currentPos = nativePlayer.currentPosition
            val duration = nativePlayer.duration
            val isPlaying = nativePlayer.isPlaying
            val playerState = if (isPlaying) PlayerState.PLAYING else PlayerState.PAUSED

            val isFavorite = isFavorite(currentPlayable)
            launch(VIEW_DISPATCHER) {
                seekCompleteUpdate(playerState, currentPos, isFavorite, duration, isPlaying)
            }
        }
    }

    internal inner class PresenterRemoteListener : RemoteConnectionListener {
        /**
         * Handled on the background dispatcher with both flags passed through unchanged.
         */
        override fun onConnectionChanged(isConnected: Boolean, continuePlaying: Boolean) {
            launch(BACKGROUND_DISPATCHER) {
                connectionChanged(this@MediaService2Presenter, isConnected, continuePlaying)
            }
        }
    }
}
