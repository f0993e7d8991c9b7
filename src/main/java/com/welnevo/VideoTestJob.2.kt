package com.welnevo

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Messenger
import android.os.SystemClock
import com.tappx.ads.b8
import com.tappx.ads.c
import com.tappx.ads.f5
import com.tappx.ads.u3
import io.grpc.internal.CallTracer
import io.perfmark.Link
import io.perfmark.Tag
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch

/**
 * Runs one video playback test per job. startJob builds and starts the test, then blocks its
 * calling thread on finishLatch until the latch is released.
 */
class VideoTestJob(
    val connectionUtilFacade: VideoTestComponents,
    val jobParams: Tag,
    val deviceUtil: Clock,
    val trafficStats: AnnotationLoader,
    config: RewardedAdInfo,
    val connectionUtilFacadeUtil: NetworkRequestState,
    val networkUtil: AnnotationLoader,
    val connectionUtil: Clock,
    val cellSignalStrengthUtil: DelegateWrapper,
    val location: MolocoRewardedAd,
    val dataUsageUtil: PlayerState,
    val dbAdapter: TelemetryMapper,
    val trafficStatsUtil: EventDispatcher?,
    val videoTestMessenger: BidirectionalConverter,
    val connectionUtilFacadeInstance: DelegateWrapper,
    val testFactory: ConfigProvider
) : BaseJob(config) {

    var videoTest: VideoTest? = null
    val playerEventListener = f5(this, 5)
    /**
     * Count of one. startJob waits on it after setup, and stopJob counts it down last, after the
     * stop has been recorded.
     */
    val finishLatch = CountDownLatch(1)
    /**
     * Stays null until a result is assigned. finishJob then reports an error instead of a result.
     */
    var jobResult: TestResult? = null
    override val jobName: String = ContentType.VIDEO.name
    /**
     * Passed to listener.onError when no result exists. It stays "unknown" unless it is
     * reassigned.
     */
    var status = "unknown"

    override fun startJob(siverTaskId: String, tag: String, startTimestamp: Long, isInitialTest: Boolean) {
        super.startJob(siverTaskId, tag, startTimestamp, isInitialTest)
        val videoTestConfig = config.testConfig.videoConfig
        val networkMonitor = connectionUtilFacade.networkMonitorFactory.create(connectionUtilFacade.networkMonitorSettings)
        val videoTestEventSink = VideoTestEventSink(
            connectionUtilFacade.context,
            dataUsageUtil,
            cellSignalStrengthUtil,
            connectionUtilFacade.configWrapper,
            connectionUtilFacade.connectivityChecker,
            connectionUtilFacadeUtil,
            networkUtil,
            connectionUtil,
            deviceUtil,
            location,
            networkMonitor,
            connectionUtilFacade.exceptionHandlerProvider,
            connectionUtilFacade.threadFactory
        )
        // Picks one config item at random, weighted by each item's probability
        val videoConfigItems = videoTestConfig.videoConfigItems
        // The draw is uniform in 1..100, and each item owns the range (lowerBound, lowerBound +
        // probability]. With probabilities [30, 70], draws 1..30 pick index 0 and 31..100 pick
        // index 1.
        val randomValue = Random().nextInt(100) + 1
        var selectedIndex = -1
        var lowerBound = 0
        for (index in videoConfigItems.indices) {
            val probability = videoConfigItems[index].probability
            // The lower bound is exclusive, so an item with probability 0 has an empty range and
            // is never chosen.
            if (randomValue > lowerBound && randomValue <= probability + lowerBound) {
                selectedIndex = index
                break
            }
            lowerBound += probability
        }
        // The probabilities are expected to cover 1..100. A draw above their total, or an empty
        // list, leaves selectedIndex at -1, and this lookup throws.
        val videoConfigItem = videoConfigItems[selectedIndex]
        val testDuration = videoTestConfig.testDuration
        val videoPlatformName = videoConfigItem.platform
        val videoResourceId = videoConfigItem.resource
        val videoQuality = videoConfigItem.quality
        val videoFormat = videoConfigItem.videoFormat
        val ignoreResolutionPercentage = videoConfigItem.ignoreScreenResolutionPercentage
        val videoTestConfigItem = VideoTestConfig(
            videoConfigItem.probability,
            videoPlatformName,
            videoResourceId,
            videoQuality,
            testDuration,
            videoTestConfig.globalTimeout,
            videoTestConfig.initialisationTimeout,
            videoTestConfig.bufferingTimeout,
            videoTestConfig.seekingTimeout,
            videoTestConfig.videoInfoRequestTimeout,
            videoTestConfig.playerEventsEnabled,
            videoTestConfig.youtubeParserVersion,
            videoFormat,
            ignoreResolutionPercentage
        )
        // Uppercasing with Locale.US keeps key matching independent of the device locale. The
        // first key contained in the name wins, so the order of these checks decides names that
        // contain more than one key.
        val videoResourceTypeString = videoPlatformName.uppercase(Locale.US)
        val videoResourceType = when {
            videoResourceTypeString.contains(VideoResourceType.YOUTUBE.key()) -> VideoResourceType.YOUTUBE
            videoResourceTypeString.contains(VideoResourceType.FACEBOOK.key()) -> VideoResourceType.FACEBOOK
            videoResourceTypeString.contains(VideoResourceType.NETFLIX.key()) -> VideoResourceType.NETFLIX
            videoResourceTypeString.contains(VideoResourceType.CLOUDFRONT.key()) -> VideoResourceType.CLOUDFRONT
            videoResourceTypeString.contains(VideoResourceType.CLOUDFLARE.key()) -> VideoResourceType.CLOUDFLARE
            videoResourceTypeString.contains(VideoResourceType.GOOGLECLOUD.key()) -> VideoResourceType.GOOGLECLOUD
            videoResourceTypeString.contains(VideoResourceType.AKAMAI.key()) -> VideoResourceType.AKAMAI
            videoResourceTypeString.contains(VideoResourceType.TWITCH.key()) -> VideoResourceType.TWITCH
            else -> VideoResourceType.UNKNOWN
        }
        // Only YouTube keeps the configured format. Twitch uses "%s", so the id itself becomes the
        // URL, and Facebook gets a fixed page template. Every other platform gets null, which line
        // 251 turns into a blank format.
        var remoteUrlFormat = videoTestConfig.urlFormat
        when (videoResourceType) {
            VideoResourceType.YOUTUBE -> {}
            VideoResourceType.TWITCH -> remoteUrlFormat = "%s"
            VideoResourceType.FACEBOOK -> remoteUrlFormat = "https://www.facebook.com/facebook/videos/%s"
            else -> remoteUrlFormat = null
        }
        val getterDependencies = connectionUtilFacade.resourceGetterDependencies
        val videoResourceGetter: VideoResourceGetter? = when (videoResourceType) {
            VideoResourceType.YOUTUBE -> {
                val youtubeParserVersion = videoTestConfig.youtubeParserVersion
                Logger2.log(
                    "VideoResourceGetterFactory",
                    "getYoutubeParser() called with: youtubeParserVersion = [$youtubeParserVersion]"
                )
                // Parser version 4 runs the script from config. Every other version uses the
                // built-in parser.
                val youtubeParser: Clock = if (youtubeParserVersion != 4) {
                    Clock(6)
                } else {
                    ScriptedYoutubeParser(videoTestConfig.parserScript)
                }
                when (videoTestConfig.youtubeParserVersion) {
                    4 -> YoutubeV4ResourceGetter(
                        getterDependencies.first as ConnectivityChecker,
                        getterDependencies.second as HttpRequester,
                        videoQuality,
                        videoFormat,
                        youtubeParser,
                        ConfigWrapper(videoTestConfig.parserSource, 19),
                        videoTestConfig.parserEndpoint,
                        getterDependencies.third as ParserDependencies
                    )
                    5 -> YoutubeV5ResourceGetter(
                        getterDependencies.first as ConnectivityChecker,
                        getterDependencies.second as HttpRequester,
                        videoQuality,
                        videoFormat,
                        youtubeParser,
                        videoTestConfig.apiSettings,
                        getterDependencies.third as ParserDependencies
                    )
                    else -> YoutubeResourceGetter(
                        getterDependencies.first as ConnectivityChecker,
                        getterDependencies.second as HttpRequester,
                        videoQuality,
                        videoFormat,
                        youtubeParser,
                        getterDependencies.third as ParserDependencies
                    )
                }
            }
            VideoResourceType.FACEBOOK -> {
                val facebookGetter = FacebookResourceGetter(
                    getterDependencies.first as ConnectivityChecker,
                    getterDependencies.second as HttpRequester,
                    getterDependencies.third as ParserDependencies,
                    0
                )
                // Any quality other than "SD" or "HD" falls back to HD.
                facebookGetter.quality = when (videoQuality) {
                    "SD" -> FacebookResourceGetter.Quality.SD
                    "HD" -> FacebookResourceGetter.Quality.HD
                    else -> FacebookResourceGetter.Quality.HD
                }
                facebookGetter
            }
            else -> null
        }
        val resourceInfo = VideoResourceInfo(videoResourceType, videoQuality, videoResourceId)
        val remoteResolverUrl = videoTestConfig.remoteResolverUrl
        // Without trafficStatsUtil no remote response parser is built for any platform. Facebook
        // reuses its parser config and request handler.
        val responseParser: RemoteResponseParser? = if (trafficStatsUtil == null) {
            null
        } else {
            when (videoResourceType) {
                VideoResourceType.FACEBOOK -> EventDispatcher(trafficStatsUtil.parserConfig, trafficStatsUtil.requestHandler)
                VideoResourceType.YOUTUBE -> Link(9)
                VideoResourceType.TWITCH -> Clock(7)
                else -> null
            }
        }
        val remoteResourceGetter: RemoteResourceGetter? = when (videoResourceType) {
            VideoResourceType.YOUTUBE, VideoResourceType.FACEBOOK, VideoResourceType.TWITCH -> {
                // The remote getter is built only for ADAPTIVE or LIVE quality strings. The match
                // is case-sensitive.
                if (!videoQuality.contains("ADAPTIVE") && !videoQuality.contains("LIVE")) {
                    null
                } else {
                    RemoteResourceGetter(
                        getterDependencies.first as ConnectivityChecker,
                        getterDependencies.second as HttpRequester,
                        dbAdapter,
                        resourceInfo,
                        remoteResolverUrl,
                        responseParser,
                        videoTestMessenger,
                        getterDependencies.third as ParserDependencies
                    )
                }
            }
            else -> null
        }
        Logger2.log("TestFactory", "videoConfigItem: $videoConfigItem")
        Logger2.log("TestFactory", "videoTestConfig: $videoTestConfigItem")
        Logger2.log("TestFactory", "videoPlatform: $videoResourceType")
        Logger2.log("TestFactory", "urlFormat: $remoteUrlFormat")
        Logger2.log("TestFactory", "videoResourceGetter: ${videoResourceGetter?.javaClass?.simpleName}")
        Logger2.log("TestFactory", "remoteResourceGetter: ${remoteResourceGetter?.javaClass?.simpleName}")
        videoTestEventSink.testLength = testDuration
        videoTestEventSink.videoTestConfig = videoTestConfigItem
        videoTestEventSink.bufferConfig = intArrayOf(
            videoTestConfig.minBufferMs,
            videoTestConfig.maxBufferMs,
            videoTestConfig.bufferForPlaybackMs,
            videoTestConfig.bufferForPlaybackAfterRebufferMs
        )
        var adaptiveConfiguration = videoTestConfig.adaptiveConfiguration
        val ignoreDeviceScreenResolution = adaptiveConfiguration.ignoreDeviceScreenResolution
        // Values in 0..100 override the configured flag at random. With 30, a draw of 1..30 sets
        // it to true, about 30% of runs. 0 never sets it and 100 always does, while values outside
        // the range, such as -1, keep the configured flag.
        if (ignoreResolutionPercentage >= 0 && ignoreResolutionPercentage <= 100) {
            val ignoreResolution = Random().nextInt(100) + 1 <= ignoreResolutionPercentage
            Logger2.log("TestFactory", "Override ignoreDeviceScreenResolution with $ignoreResolution")
            adaptiveConfiguration = adaptiveConfiguration.copy(ignoreDeviceScreenResolution = ignoreResolution)
        } else {
            Logger2.log("TestFactory", "IgnoreDeviceScreenResolution is $ignoreDeviceScreenResolution")
        }
        videoTestEventSink.adaptiveConfiguration = adaptiveConfiguration
        videoTestEventSink.resourceType = videoResourceType
        videoTestEventSink.videoPlayerFriendlyName = "EXO-PLAYER-API"
        videoTest = VideoTest(
            videoTestEventSink,
            videoResourceType,
            videoResourceId,
            remoteUrlFormat,
            videoResourceGetter,
            testDuration,
            remoteResourceGetter
        )
        Logger2.log("VideoJob", "initialisePlayerReadyListener $videoTestEventSink")
        (videoTest?.eventSink as? VideoTestEventSink)?.playerReadyListener = this

        // A null format is treated as blank, so platforms without a format skip both getters and
        // use the resource id directly.
        val urlFormat = remoteUrlFormat ?: ""
        val youtubeParserVersion = videoTestConfig.youtubeParserVersion
        // The remote resolver is tried first. It is used only when it exists, a format is set, and
        // the platform and parser version call for remote resolution.
        val videoResource: VideoResource = if (remoteResourceGetter != null && urlFormat.isNotBlank() &&
            VideoTestBase.usesRemoteResolver(videoResourceType, youtubeParserVersion)
        ) {
            remoteResourceGetter.getResource(videoResourceId, urlFormat)
        } else if (videoResourceGetter != null && urlFormat.isNotBlank()) {
            // A null from the local getter is replaced by an empty resource instead of propagating
            // null.
            videoResourceGetter.getResource(videoResourceId, urlFormat) ?: EmptyVideoResource()
        } else {
            VideoResource(videoResourceId)
        }
        videoTestEventSink.eventListener = playerEventListener
        // Cleared before setup so that an earlier interruption does not skip player creation at
        // line 355.
        videoTestEventSink.interrupted.set(false)
        val streamType = videoTestEventSink.resolveStreamType(videoResource)
        // DASH and HLS need their ExoPlayer modules on the classpath
        val libraryAvailable = when (streamType) {
            StreamType.DASH -> videoTestEventSink.exoPlayerUtil.isClassAvailable("com.google.android.exoplayer2.source.dash.DashMediaSource")
            StreamType.HLS -> videoTestEventSink.exoPlayerUtil.isClassAvailable("com.google.android.exoplayer2.source.hls.HlsMediaSource")
            else -> true
        }
        // Each failure branch reports exactly one error code and finishes the sink before any
        // thread, monitor or player is started.
        if (!libraryAvailable) {
            // streamType is non-null here because only DASH or HLS can make libraryAvailable
            // false.
            videoTestEventSink.onError(streamType!!.name + "_LIBRARY_UNAVAILABLE")
            videoTestEventSink.finish()
        } else if (!videoResource.hasUrl()) {
            // A separate code marks an empty URL that came from the remote resolver rather than
            // from a local getter.
            if (VideoTestBase.usesRemoteResolver(
                    videoTestEventSink.resourceType,
                    videoTestEventSink.videoTestConfig.youtubeParserVersion
                )
            ) {
                videoTestEventSink.onError("EMPTY_URL_RESOLVED_REMOTELY")
                videoTestEventSink.finish()
            } else {
                videoTestEventSink.onError("EMPTY_URL")
                videoTestEventSink.finish()
            }
        } else if (!videoTestEventSink.connectivityChecker.isConnected()) {
            videoTestEventSink.onError("NO_CONNECTION")
            videoTestEventSink.finish()
        } else {
            val resourceUrl = videoResource.url
            Logger2.log(
                "VideoTest",
                "setUpTest() called with: resource = [$resourceUrl] From thread: ${Thread.currentThread().id} isMainThread [${Looper.myLooper() == Looper.getMainLooper()}]"
            )
            videoTestEventSink.resourceUrl = resourceUrl
            videoTestEventSink.testStartTime = SystemClock.uptimeMillis()
            Logger2.log("VideoTest", "VideoTest started called with: url = [$resourceUrl]")
            if (videoTestEventSink.eventListener != null) {
                Logger2.log("VideoJob", "onPlayerPreparing")
            }
            val progressThread = videoTestEventSink.progressThread
            // A running progress thread is reused. A new one is created only when none exists or
            // the existing one was interrupted.
            if (progressThread == null || progressThread.isInterrupted) {
                val newProgressThread = videoTestEventSink.threadFactory.newThread(videoTestEventSink.progressUpdater)
                videoTestEventSink.progressThread = newProgressThread
                newProgressThread.priority = 10
                newProgressThread.name = "PROGRESS-UPDATER-THREAD"
                newProgressThread.start()
            }
            Logger2.log("VideoTest", "detectIpAndHost() called with: resource = [$resourceUrl]")
            val hostCallback = HostDetectionCallback(videoTestEventSink, 1)
            val hostTask = u3.b()
            // The task holds the callback weakly, so a pending host lookup does not keep the
            // callback or sink alive.
            hostTask.a = WeakReference(hostCallback)
            hostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resourceUrl)
            videoTestEventSink.addEvent("START_INITIALISATION", null)
            videoTestEventSink.initialisationStartTime = SystemClock.uptimeMillis()
            videoTestEventSink.startTracking()
            val globalTimeout = videoTestEventSink.videoTestConfig.globalTimeout
            // A non-positive global timeout disables it, and no timeout event is recorded.
            if (globalTimeout > 0L) {
                videoTestEventSink.globalTimeout = globalTimeout
                Handler(videoTestEventSink.timeoutThread.looper).post(VideoTestRunnable(videoTestEventSink, 3))
                videoTestEventSink.addEvent("GLOBAL_TIMEOUT", globalTimeout.toInt())
            }
            videoTestEventSink.initialisationTimeout = videoTestEventSink.videoTestConfig.initialisationTimeout
            // Timeouts are recorded as Int events, so values above Int.MAX_VALUE are truncated in
            // the event only.
            videoTestEventSink.addEvent("INITIALISATION_TIMEOUT", videoTestEventSink.initialisationTimeout.toInt())
            videoTestEventSink.bufferingTimeout = videoTestEventSink.videoTestConfig.bufferingTimeout
            videoTestEventSink.addEvent("BUFFERING_TIMEOUT", videoTestEventSink.bufferingTimeout.toInt())
            videoTestEventSink.addEvent("SEEKING_TIMEOUT", videoTestEventSink.videoTestConfig.seekingTimeout.toInt())
            videoTestEventSink.videoInfoRequestTimeout = videoTestEventSink.videoTestConfig.videoInfoRequestTimeout
            videoTestEventSink.addEvent("VIDEO_INFO_REQUEST_TIMEOUT", videoTestEventSink.videoInfoRequestTimeout.toInt())
            Handler(videoTestEventSink.timeoutThread.looper).post(VideoTestRunnable(videoTestEventSink, 0))
            val connectionCallback = ConnectionCallback(videoTestEventSink, videoTestEventSink.playerCallbacks, 5)
            val connectionMonitor = CallTracer(
                videoTestEventSink.connectivityChecker,
                connectionCallback,
                videoTestEventSink.threadFactory
            )
            videoTestEventSink.connectionMonitor = connectionMonitor
            connectionMonitor.b()
            val networkChangeCallback = NetworkChangeCallback(videoTestEventSink, videoTestEventSink.playerCallbacks, 5)
            val sinkNetworkMonitor = videoTestEventSink.networkMonitor
            sinkNetworkMonitor.listener = networkChangeCallback
            sinkNetworkMonitor.start(videoTestEventSink.context)
            val trafficStatsReader = TrafficStatsReader(0)
            val trafficStatsCallback = b8(videoTestEventSink)
            val threadFactory = videoTestEventSink.threadFactory
            val trafficStatsHolder = ComponentHolder(trafficStatsReader, trafficStatsCallback)
            videoTestEventSink.trafficStatsHolder = trafficStatsHolder
            val trafficThread = trafficStatsHolder.second as Thread?
            if (trafficThread == null || trafficThread.isInterrupted) {
                val newTrafficThread = threadFactory.newThread(c.a(trafficStatsHolder, 5))
                trafficStatsHolder.second = newTrafficThread
                newTrafficThread.name = "TRAFFIC-STATS-THREAD"
                (trafficStatsHolder.second as Thread).start()
            }
            // The player is not created if the sink was interrupted while the monitors and threads
            // above were starting.
            if (!videoTestEventSink.interrupted.get()) {
                // The builder, handler and messenger are assigned together under playerLock, so
                // readers of that lock see all three or none.
                synchronized(videoTestEventSink.playerLock) {
                    videoTestEventSink.playerBuilder = PlayerBuilder(
                        videoTestEventSink.context,
                        Looper.getMainLooper(),
                        videoTestEventSink.trafficStats,
                        videoTestEventSink.exoPlayerUtil,
                        videoTestEventSink.playerUtil
                    )
                    val exceptionHandlerProvider = videoTestEventSink.exceptionHandlerProvider
                    // The player gets its own looper thread. Its uncaught exceptions go to the
                    // provider's handler instead of the default one.
                    val playerThread = HandlerThread("PLAYER-THREAD")
                    playerThread.uncaughtExceptionHandler = exceptionHandlerProvider.c_3 as PlayerThreadExceptionHandler
                    playerThread.start()
                    val playerHandler = VideoTestEventSink.PlayerHandler(videoTestEventSink, playerThread.looper, 0)
                    videoTestEventSink.playerHandler = playerHandler
                    videoTestEventSink.playerMessenger = Messenger(playerHandler)
                }
                val bufferConfig = videoTestEventSink.bufferConfig
                val sinkAdaptiveConfiguration = videoTestEventSink.adaptiveConfiguration
                val bundle = Bundle()
                bundle.putIntArray("buffer_array", bufferConfig)
                // The adaptive settings are sent only for ADAPTIVE quality. A network type
                // observer is added only in bandwidth mode 3.
                if (videoTestEventSink.videoTestConfig.quality.contains("ADAPTIVE")) {
                    bundle.putSerializable("adaptive_configuration", sinkAdaptiveConfiguration)
                    if (videoTestEventSink.adaptiveConfiguration.bandwidthMode == 3) {
                        val networkTypeObserver = NetworkTypeObserver.create(
                            videoTestEventSink.context,
                            videoTestEventSink.networkTypeSource
                        )
                        networkTypeObserver.dataSource = videoTestEventSink.trafficStats
                        bundle.putSerializable("network_type_observer", networkTypeObserver)
                    }
                }
                bundle.putSerializable("video_resource", videoResource)
                // Message 0 hands the buffer settings and resource to the player thread. stopJob
                // sends message 10.
                videoTestEventSink.sendMessage(0, bundle)
            }
        }
        // Blocks until the latch is counted down. Only then are the task fields and state 4 set
        // and the result reported.
        finishLatch.await()
        taskId = startTimestamp
        taskName = siverTaskId
        state = 4
        finishJob()
    }

    override fun stopJob(siverTaskId: Long, reason: String) {
        Logger2.log("VideoJob", "[$reason:$siverTaskId] Stop job")
        // The stop order is: send message 10 to the player, clear running, record
        // INTENTIONAL_INTERRUPT, then finish the sink.
        videoTest?.eventSink?.let { videoTestEventBus ->
            (videoTestEventBus as VideoTestEventSink).apply {
                sendMessage(10, null)
                running = false
                if (eventListener != null) {
                    Logger2.log("VideoJob", "onIntentionalInterrupt")
                }
                addEvent("INTENTIONAL_INTERRUPT", null)
                finish()
            }
        }
        finishJob()
        super.stopJob(siverTaskId, reason)
        // Released last, so the waiting startJob resumes only after the stop has been fully
        // recorded.
        finishLatch.countDown()
    }

    fun finishJob() {
        // The listener is detached first, so late player events do not reach this job after it
        // finishes.
        videoTest?.eventSink?.eventListener = null
        val jobResult = jobResult
        val jobName = jobName
        // With no result, the error is reported under the current status, and the task fields are
        // restored and state set to 5.
        if (jobResult == null) {
            Logger2.log("VideoJob", "Video result on finish is null")
            val taskId = taskId
            val taskName = resolveTaskName()
            listener?.onError(jobName, status)
            this.taskId = taskId
            this.taskName = taskName
            state = 5
            return
        }
        val startTime = jobStartTime()
        val taskId = taskId
        val taskName = resolveTaskName()
        val dataEndpoint = dataEndpoint
        val endTime = System.currentTimeMillis()
        val videoTestResult = VideoTestResult(
            startTime,
            taskId,
            taskName,
            jobName,
            dataEndpoint,
            endTime,
            jobResult.timeToFirstFrame,
            jobResult.bufferingTime,
            jobResult.playingTime,
            jobResult.stallingTime,
            jobResult.seekingTime,
            jobResult.totalDuration,
            jobResult.platform,
            jobResult.quality,
            jobResult.resource,
            jobResult.events,
            jobResult.resolution,
            jobResult.bytesDownloaded,
            jobResult.isInterrupted,
            jobResult.errorCode,
            jobResult.ignoredScreenResolution,
            jobResult.host,
            jobResult.ipAddress,
            jobResult.initialisationTime,
            jobResult.stallCount,
            jobResult.playerName,
            jobResult.videoHeight,
            jobResult.videoWidth,
            jobResult.mimeType,
            jobResult.bitrate,
            jobResult.frameRate,
            jobResult.averageStallDuration * 1000.0,
            jobResult.throughput,
            1000.0 * jobResult.averageSeekDuration,
            jobResult.droppedFrames,
            jobResult.resolutionChanges,
            jobResult.qualityChanges,
            jobResult.url,
            jobResult.networkType,
            jobResult.testDuration,
            jobResult.playbackState,
            testFactory.libraryVersion(MediaLibrary.EXOPLAYER),
            connectionUtilFacadeInstance.isLibraryAvailable(MediaLibrary.EXOPLAYER_DASH),
            connectionUtil.dashVersion(),
            connectionUtilFacadeInstance.isLibraryAvailable(MediaLibrary.EXOPLAYER_HLS),
            connectionUtil.hlsVersion(),
            jobResult.usedAdaptiveStreaming,
        )
        // Host and IP are stored under the same taskId that the reported result carries.
        trafficStats.saveHost(this.taskId, jobResult.host)
        trafficStats.saveIpAddress(this.taskId, jobResult.ipAddress)
        listener?.onResult(jobName, videoTestResult)
    }
}
