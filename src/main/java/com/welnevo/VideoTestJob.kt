/*
 * Runs one of three measurement jobs, chosen by which constructor built the object; the
 * constructor fixes variant and stores its dependencies in shared Any-typed fields that each
 * branch casts back. Variant 0 goes through runJob, which checks preconditions, uploads a log file
 * and reports through finishJob(taskId, taskType). Variant 1's runJob picks a weighted test item,
 * plays it with a headless ExoPlayer source on its own HandlerThread, and waits on gate, which
 * stopJob can release early. Variant 2's startJob builds a VideoTestEventSink and a VideoTest,
 * starts their threads and player, then blocks on finishLatch. Both stopJob and startJob end in
 * finishJob(), which reports only once.
 */
package com.welnevo

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import com.applovin.impl.sdk.`g$$ExternalSyntheticLambda1`
import com.welnevo.sdk.data.video.ExoPlayerVideoPlayerSource
import com.tappx.ads.a4
import com.tappx.ads.o0
import io.grpc.CallOptions
import io.grpc.internal.CallTracer
import io.perfmark.Tag
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import android.os.AsyncTask
import android.os.Bundle
import android.os.Messenger
import com.tappx.ads.b8
import com.tappx.ads.c
import com.tappx.ads.f5
import com.tappx.ads.u3
import io.perfmark.Link
import java.lang.ref.WeakReference

/**
 * Runs the log upload job (variant 0), the headless video test job (variant 1) or the video
 * playback test job (variant 2).
 */
class VideoTestJob : BaseJob {
    /**
     * Selects the branch in runJob, stopJob, finishJob(taskId, taskType) and jobType. Variant 0
     * gets 0 and variant 1 gets 1; variant 2 sets 2 and routes stopJob to stopVideoTestJob.
     */
    val variant: Int

    /**
     * Holds an Application in variant 0, whose filesDir is used for the log paths, a
     * CallOptions.Key in variant 1, and the VideoTestComponents in variant 2.
     */
    val context: Any

    /**
     * Variant 0 calls apiSecret() on this as a ContextProvider. Variant 1 casts it to AppConfig to
     * store the test time and the bytes loaded.
     */
    val playerProvider: Any

    /**
     * Variant 0 checks connectivity on this as a NetworkChecker. Variant 1 treats it as the a4.f
     * object whose a_5 field points back at this job while runJob is waiting.
     */
    val networkStatus: Any

    val tag: Tag

    val clock: Any

    /**
     * Holds a PermissionChecker in variant 0. In variant 1 it is a fresh one-shot latch, and in
     * variant 2 it is finishLatch. Any code that counts the latch down ends the wait in runJob or
     * startJob.
     */
    val gate: Any

    /**
     * Variant 0 starts with PlayerComponents here; stopJob in variant 1 replaces it with the
     * interrupted VideoTestData. runJob reports a result only when this is a VideoTestData and
     * uploadFlag is true.
     */
    var testData: Any? = null

    /**
     * Holds a NetworkMonitor used for the upload in variant 0. In the other variants it is an
     * AtomicBoolean success flag that starts false and is cleared again on every stop or failure
     * path.
     */
    val uploadFlag: Any

    /**
     * Holds a CallTracer in variant 0 and a content type name in the others. jobType and the
     * listener calls cast it to String, so those casts are only valid outside variant 0.
     */
    val testType: Any

    override val jobName: String

    /**
     * This field and the other lateinit fields below it are assigned only by the variant 2
     * constructor. Reading any of them on a variant 0 or 1 job throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connectionUtilFacade: VideoTestComponents
    lateinit var jobParams: Tag
    lateinit var deviceUtil: Clock
    lateinit var trafficStats: AnnotationLoader
    lateinit var connectionUtilFacadeUtil: NetworkRequestState
    lateinit var networkUtil: AnnotationLoader
    lateinit var connectionUtil: Clock
    lateinit var cellSignalStrengthUtil: DelegateWrapper
    lateinit var location: MolocoRewardedAd
    lateinit var dataUsageUtil: PlayerState
    lateinit var dbAdapter: TelemetryMapper
    /**
     * Nullable, unlike its neighbours. When it is null, startJob builds no RemoteResponseParser,
     * whatever the platform.
     */
    var trafficStatsUtil: EventDispatcher? = null
    lateinit var videoTestMessenger: BidirectionalConverter
    lateinit var connectionUtilFacadeInstance: DelegateWrapper
    lateinit var testFactory: ConfigProvider

    /**
     * Builds a variant 0 job. The job name comes from contentType.name, and jobType returns that
     * name because testType holds a CallTracer here, not a String.
     */
    constructor(
        context: Application,
        playerProvider: ContextProvider,
        networkStatus: NetworkChecker,
        deviceProperties: Tag,
        clock: Clock,
        permissionChecker: PermissionChecker,
        playerComponents: PlayerComponents,
        uploadFlag: NetworkMonitor,
        testType: CallTracer,
        callback: DispatchingCallback,
        contentType: ContentType,
    ) : super(callback) {
        this.variant = 0
        this.context = context
        this.playerProvider = playerProvider
        this.networkStatus = networkStatus
        this.tag = deviceProperties
        this.clock = clock
        this.gate = permissionChecker
        this.testData = playerComponents
        this.uploadFlag = uploadFlag
        this.testType = testType
        jobName = contentType.name
    }

    /**
     * Builds a variant 1 job. The clock slot holds the AppConfig that runJob uses as the headless
     * player, and gate is a fresh latch that can be released once. testData stays null until
     * another path assigns it.
     */
    constructor(
        context: CallOptions.Key<*>,
        playerProvider: AppConfig,
        networkStatus: a4.f,
        clock: AppConfig,
        deviceProperties: Tag,
        callback: DispatchingCallback
    ) : super(callback) {
        this.variant = 1
        this.context = context
        this.playerProvider = playerProvider
        this.networkStatus = networkStatus
        this.clock = clock
        this.tag = deviceProperties
        this.gate = CountDownLatch(1)
        this.jobName = "unknown"
        this.uploadFlag = AtomicBoolean(false)
        this.testType = ContentType.NEW_VIDEO.name
    }

    /**
     * Variant 2 runs one video playback test per job. startJob builds and starts the test, then
     * blocks its calling thread on finishLatch until the latch is released.
     */
    constructor(
        connectionUtilFacade: VideoTestComponents,
        jobParams: Tag,
        deviceUtil: Clock,
        trafficStats: AnnotationLoader,
        config: RewardedAdInfo,
        connectionUtilFacadeUtil: NetworkRequestState,
        networkUtil: AnnotationLoader,
        connectionUtil: Clock,
        cellSignalStrengthUtil: DelegateWrapper,
        location: MolocoRewardedAd,
        dataUsageUtil: PlayerState,
        dbAdapter: TelemetryMapper,
        trafficStatsUtil: EventDispatcher?,
        videoTestMessenger: BidirectionalConverter,
        connectionUtilFacadeInstance: DelegateWrapper,
        testFactory: ConfigProvider,
    ) : super(config) {
        this.variant = 2
        this.connectionUtilFacade = connectionUtilFacade
        this.jobParams = jobParams
        this.deviceUtil = deviceUtil
        this.trafficStats = trafficStats
        this.connectionUtilFacadeUtil = connectionUtilFacadeUtil
        this.networkUtil = networkUtil
        this.connectionUtil = connectionUtil
        this.cellSignalStrengthUtil = cellSignalStrengthUtil
        this.location = location
        this.dataUsageUtil = dataUsageUtil
        this.dbAdapter = dbAdapter
        this.trafficStatsUtil = trafficStatsUtil
        this.videoTestMessenger = videoTestMessenger
        this.connectionUtilFacadeInstance = connectionUtilFacadeInstance
        this.testFactory = testFactory
        this.context = connectionUtilFacade
        this.playerProvider = testFactory
        this.networkStatus = connectionUtilFacadeUtil
        this.tag = jobParams
        this.clock = deviceUtil
        this.gate = finishLatch
        this.uploadFlag = AtomicBoolean(false)
        this.testType = ContentType.VIDEO.name
        this.jobName = ContentType.VIDEO.name
    }

    /**
     * Set by startJob. stopVideoTestJob and finishJob() reach the event sink through it and skip
     * that work while it is still null.
     */
    var videoTest: VideoTest? = null
    val playerEventListener = f5(this, 5)
    /**
     * startJob waits on this latch. stopVideoTestJob counts it down after the outcome has been
     * reported, so startJob's final bookkeeping runs after the stop path.
     */
    val finishLatch = CountDownLatch(1)
    /**
     * finishJob() flips this from false to true. Only the first caller gets past the guard; later
     * calls return at once.
     */
    private val finishReported = AtomicBoolean(false)
    /**
     * Stays null unless something assigns it. If it is still null, finishJob() reports
     * listener.onError with status instead of a VideoTestResult.
     */
    var jobResult: TestResult? = null
    var status = "unknown"

    /**
     * Variant 2 entry point. It resolves a config item and a playable resource, wires the event
     * sink's threads, monitors and player, and sends the player its start message. It then waits
     * on finishLatch before recording the task and calling finishJob(). The setup error paths
     * (missing library, empty URL, no connection) call the sink's finish() and still reach the
     * latch wait.
     */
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
        // Draws a value from 1 to 100. Each item covers the range (lowerBound, lowerBound +
        // probability]. For example, with probabilities 30 and 70, a draw of 45 fails the first
        // range (0, 30] and lands in (30, 100], so index 1 is chosen.
        val randomValue = Random().nextInt(100) + 1
        var selectedIndex = -1
        var lowerBound = 0
        for (index in videoConfigItems.indices) {
            val probability = videoConfigItems[index].probability
            if (randomValue > lowerBound && randomValue <= probability + lowerBound) {
                selectedIndex = index
                break
            }
            lowerBound += probability
        }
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
        // Matching is by substring on the upper-cased platform name, checked in the order written.
        // If the name contains two keys, the earlier branch wins.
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
        // The YOUTUBE branch keeps the configured format and TWITCH passes the id through
        // unchanged. FACEBOOK gets a fixed format, and every other platform gets null, which later
        // stops both getters from being used.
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
                // Parser version 4 gets a ScriptedYoutubeParser built from the configured script;
                // every other version gets Clock(6).
                val youtubeParser: Clock = if (youtubeParserVersion != 4) {
                    Clock(6)
                } else {
                    ScriptedYoutubeParser(videoTestConfig.parserScript)
                }
                // Version 4 selects the V4 getter, which also takes a parser source and endpoint,
                // and version 5 selects the V5 getter with API settings. Any other version falls
                // back to the base getter.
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
                // Only the exact string "SD" selects SD quality. Any other quality string,
                // including lowercase "sd", selects HD.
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
        val trafficStatsUtil = trafficStatsUtil
        // A parser is built only when trafficStatsUtil is present, and then only for three
        // platforms. FACEBOOK reuses that object's parser config and request handler.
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
        // A remote getter exists only for YOUTUBE, FACEBOOK and TWITCH, and only when the quality
        // names an ADAPTIVE or LIVE stream. For example, "HD" yields null, while "ADAPTIVE_HD"
        // builds one.
        val remoteResourceGetter: RemoteResourceGetter? = when (videoResourceType) {
            VideoResourceType.YOUTUBE, VideoResourceType.FACEBOOK, VideoResourceType.TWITCH -> {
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
        // Copies the chosen settings onto the sink before the VideoTest is built. The later setup
        // reads testLength, videoTestConfig, bufferConfig and adaptiveConfiguration back from the
        // sink, not from the locals.
        videoTestEventSink.testLength = testDuration
        videoTestEventSink.videoTestConfig = videoTestConfigItem
        // These four values are later sent to the player thread unchanged, under the key
        // buffer_array, in this order.
        videoTestEventSink.bufferConfig = intArrayOf(
            videoTestConfig.minBufferMs,
            videoTestConfig.maxBufferMs,
            videoTestConfig.bufferForPlaybackMs,
            videoTestConfig.bufferForPlaybackAfterRebufferMs
        )
        var adaptiveConfiguration = videoTestConfig.adaptiveConfiguration
        val ignoreDeviceScreenResolution = adaptiveConfiguration.ignoreDeviceScreenResolution
        // A percentage from 0 to 100 replaces the configured flag with a random draw. For example,
        // at 25 a draw from 1 to 100 gives true when it is 25 or less, so about one run in four. A
        // value of 0 always gives false, 100 always gives true, and any other value, such as -1,
        // keeps the configured flag.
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

        // Prefers the remote resolver when one exists, the format is non-blank and the platform
        // and parser version use remote resolution. Otherwise it uses the platform getter, falling
        // back to EmptyVideoResource when that getter returns null. With no format at all, it
        // wraps the bare id. For example, an UNKNOWN platform has a null format, which becomes "",
        // so it always takes the last branch.
        val urlFormat = remoteUrlFormat ?: ""
        val youtubeParserVersion = videoTestConfig.youtubeParserVersion
        val videoResource: VideoResource = if (remoteResourceGetter != null && urlFormat.isNotBlank() &&
            VideoTestBase.usesRemoteResolver(videoResourceType, youtubeParserVersion)
        ) {
            remoteResourceGetter.getResource(videoResourceId, urlFormat)
        } else if (videoResourceGetter != null && urlFormat.isNotBlank()) {
            videoResourceGetter.getResource(videoResourceId, urlFormat) ?: EmptyVideoResource()
        } else {
            VideoResource(videoResourceId)
        }
        videoTestEventSink.eventListener = playerEventListener
        // Cleared before setup starts. The check before player creation reads it again, so only an
        // interruption flagged after this point skips building the player.
        videoTestEventSink.interrupted.set(false)
        val streamType = videoTestEventSink.resolveStreamType(videoResource)
        // DASH and HLS need their ExoPlayer modules on the classpath
        val libraryAvailable = when (streamType) {
            StreamType.DASH -> videoTestEventSink.exoPlayerUtil.isClassAvailable("com.google.android.exoplayer2.source.dash.DashMediaSource")
            StreamType.HLS -> videoTestEventSink.exoPlayerUtil.isClassAvailable("com.google.android.exoplayer2.source.hls.HlsMediaSource")
            else -> true
        }
        if (!libraryAvailable) {
            // Only the DASH and HLS branches can make libraryAvailable false, so streamType cannot
            // be null here.
            videoTestEventSink.onError(streamType!!.name + "_LIBRARY_UNAVAILABLE")
            videoTestEventSink.finish()
        } else if (!videoResource.hasUrl()) {
            // Both branches end the sink the same way; they differ only in the error code, which
            // records whether the empty URL came from the remote resolver.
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
            // Reuses a running progress thread and starts a new one only when none exists or the
            // current one is interrupted. Priority 10 is Thread.MAX_PRIORITY.
            val progressThread = videoTestEventSink.progressThread
            if (progressThread == null || progressThread.isInterrupted) {
                val newProgressThread = videoTestEventSink.threadFactory.newThread(videoTestEventSink.progressUpdater)
                videoTestEventSink.progressThread = newProgressThread
                newProgressThread.priority = 10
                newProgressThread.name = "PROGRESS-UPDATER-THREAD"
                newProgressThread.start()
            }
            Logger2.log("VideoTest", "detectIpAndHost() called with: resource = [$resourceUrl]")
            // Runs on the shared AsyncTask pool with the URL as its argument. The callback is held
            // through a WeakReference, so the task does not keep it alive.
            val hostCallback = HostDetectionCallback(videoTestEventSink, 1)
            val hostTask = u3.b()
            hostTask.a = WeakReference(hostCallback)
            hostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resourceUrl)
            videoTestEventSink.addEvent("START_INITIALISATION", null)
            videoTestEventSink.initialisationStartTime = SystemClock.uptimeMillis()
            videoTestEventSink.startTracking()
            // The global timeout is armed and logged only when it is positive. The initialisation,
            // buffering, seeking and video-info timeouts are always logged, even when they are
            // zero.
            val globalTimeout = videoTestEventSink.videoTestConfig.globalTimeout
            if (globalTimeout > 0L) {
                videoTestEventSink.globalTimeout = globalTimeout
                Handler(videoTestEventSink.timeoutThread.looper).post(VideoTestRunnable(videoTestEventSink, 3))
                videoTestEventSink.addEvent("GLOBAL_TIMEOUT", globalTimeout.toInt())
            }
            videoTestEventSink.initialisationTimeout = videoTestEventSink.videoTestConfig.initialisationTimeout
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
            // The holder is new at this point, so its second slot is read before any thread is
            // stored there. The same check as the progress thread then starts the traffic thread.
            val trafficThread = trafficStatsHolder.second as Thread?
            if (trafficThread == null || trafficThread.isInterrupted) {
                val newTrafficThread = threadFactory.newThread(c.a(trafficStatsHolder, 5))
                trafficStatsHolder.second = newTrafficThread
                newTrafficThread.name = "TRAFFIC-STATS-THREAD"
                (trafficStatsHolder.second as Thread).start()
            }
            if (!videoTestEventSink.interrupted.get()) {
                // Builds the PlayerBuilder, the player HandlerThread, its handler and its
                // Messenger together while holding playerLock. Other code that takes the lock
                // therefore never sees only some of them set.
                synchronized(videoTestEventSink.playerLock) {
                    videoTestEventSink.playerBuilder = PlayerBuilder(
                        videoTestEventSink.context,
                        Looper.getMainLooper(),
                        videoTestEventSink.trafficStats,
                        videoTestEventSink.exoPlayerUtil,
                        videoTestEventSink.playerUtil
                    )
                    val exceptionHandlerProvider = videoTestEventSink.exceptionHandlerProvider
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
                // Adaptive settings go to the player only when the quality names ADAPTIVE. A
                // network type observer is added only when bandwidthMode is also 3, and that
                // observer reads from the sink's traffic stats.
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
                // Hands the player thread its setup bundle. This method does not wait for playback
                // itself; the wait happens on the finishLatch below.
                videoTestEventSink.sendMessage(0, bundle)
            }
        }
        // Blocks this thread until stopVideoTestJob or other code releases finishLatch. State 4 is
        // set and finishJob() is called after that, but finishJob() does nothing if the stop path
        // has already reported.
        finishLatch.await()
        taskId = startTimestamp
        taskName = siverTaskId
        state = 4
        finishJob()
    }

    /**
     * Variant 2 stop path. It messages the sink, marks it not running, records an intentional
     * interrupt and finishes it, then reports the job. The latch is released last, after the
     * report and super.stopJob, so the blocked startJob can only continue once the outcome is out.
     */
    private fun stopVideoTestJob(siverTaskId: Long, reason: String) {
        Logger2.log("VideoJob", "[$reason:$siverTaskId] Stop job")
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
        finishLatch.countDown()
    }

    /**
     * Reports a variant 2 outcome once per job. It first detaches the player event listener. A
     * null jobResult becomes listener.onError with the current status and state 5. Otherwise the
     * result fields, the timing and the library availability and versions go into one
     * VideoTestResult, the host and IP address are saved under the task id, and listener.onResult
     * is called.
     */
    fun finishJob() {
        // The outcome is reported once per job, whether the stop path or startJob gets here first.
        if (!finishReported.compareAndSet(false, true)) return
        videoTest?.eventSink?.eventListener = null
        val jobResult = jobResult
        val jobName = jobName
        if (jobResult == null) {
            Logger2.log("VideoJob", "Video result on finish is null")
            // Reads taskId and resolves the task name before notifying the listener, then writes
            // them back afterwards, so both fields keep their pre-callback values.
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
        // Host and IP are stored against this.taskId, the same id already placed in the result.
        trafficStats.saveHost(this.taskId, jobResult.host)
        trafficStats.saveIpAddress(this.taskId, jobResult.ipAddress)
        listener?.onResult(jobName, videoTestResult)
    }

    /**
     * Variant 0 reports through onTestFinished after any failed check, after the upload, or after
     * a caught exception. Every other variant plays the headless video test and waits on gate.
     * Exceptions thrown before the try block, such as a null jobConfig, leave this method.
     */
    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun runJob(taskType: String, subtype: String, taskId: Long, isManualExecution: Boolean) {
        when (variant) {
            0 -> {
                val tracer = testType as CallTracer
                super.runJob(taskType, subtype, taskId, isManualExecution)
                // The checks run in order: permission, connectivity, a CONNECTED state for (0, 0)
                // or (1, 1), a non-null API secret, then logging enabled. The first one that fails
                // ends the job without uploading.
                if (!(gate as PermissionChecker).isGranted()) {
                    finishJob(taskId, taskType)
                } else if (!(networkStatus as NetworkChecker).isConnected()) {
                    finishJob(taskId, taskType)
                } else {
                    val components = testData as PlayerComponents
                    val connected = ConnectionState.CONNECTED
                    if (components.connectionState(0, 0) != connected && components.connectionState(1, 1) != connected) {
                        finishJob(taskId, taskType)
                    } else {
                        val secret = (playerProvider as ContextProvider).apiSecret()
                        if (secret == null) {
                            finishJob(taskId, taskType)
                        } else if (!jobConfig!!.sdkConfig.loggingConfig.enabled) {
                            finishJob(taskId, taskType)
                        } else {
                            try {
                                val logsDir = (context as Context).filesDir.absolutePath + "/logs/"
                                val logsFile = File(logsDir + "mlvis-logs.json")
                                val uploadFile = File(logsDir + "mlvis-" + System.currentTimeMillis() + ".json")
                                // The upload uses uploadFile only if the call before it has
                                // created that file. Both files are then deleted, whether or not
                                // anything was uploaded.
                                tracer.a(uploadFile, logsFile)
                                if (uploadFile.exists()) {
                                    (uploadFlag as NetworkMonitor).upload(uploadFile)
                                }
                                if (logsFile.exists()) {
                                    logsFile.delete()
                                }
                                if (uploadFile.exists()) {
                                    uploadFile.delete()
                                }
                            } catch (e: Exception) {
                                // The job finishes whether or not the upload worked.
                            }
                            // Reached after the try block, so the job reports even when reading,
                            // uploading or deleting threw.
                            finishJob(taskId, taskType)
                        }
                    }
                }
            }
            else -> {
                super.runJob(taskType, subtype, taskId, isManualExecution)

                val resultProcessor = networkStatus as a4.f
                // While runJob waits, the result processor points back at this job. That is how
                // stopJob finds the job to interrupt. It is cleared after the wait.
                resultProcessor.a_5 = this

                val videoConfig = jobConfig!!.sdkConfig.videoConfig

                // Seeded with taskId, so the same task id always draws the same value from 1 to
                // 100.
                val testProbability = Random(taskId).nextInt(100) + 1
                SdkLogger.log("VideoResourceFetcher", arrayOf<Any?>("testProbability is $testProbability"))

                // Turns the configured probabilities into cumulative thresholds.
                @Suppress("UNCHECKED_CAST")
                val ordered = videoConfig.tests.sortedWith(o0.a(12) as Comparator<VideoTestItem>)
                // Turns the weights into cumulative thresholds after sorting. For example, weights
                // 20 and 50 become 20 and 70. A draw of 65 picks the second item, while a draw of
                // 85 exceeds every threshold and falls back to a random item.
                val sortedTests = ArrayList<VideoTestItem>(ordered.size)
                var cumulative = 0
                for (item in ordered) {
                    val weighted = item.copy(probability = cumulative + item.probability)
                    sortedTests.add(weighted)
                    cumulative = weighted.probability
                }

                SdkLogger.log("VideoResourceFetcher", arrayOf<Any?>("sortedTests - $sortedTests"))
                val videoConfigItem: VideoTestItem =
                    sortedTests.firstOrNull { testProbability <= it.probability } ?: sortedTests.random()

                SdkLogger.log("VideoResourceFetcher", arrayOf<Any?>("videoConfigItem: $videoConfigItem"))
                val routine = videoConfigItem.debugString.uppercase(Locale.US)
                // Matches when the enum id contains the upper-cased routine string,
                // case-sensitively. When nothing matches, the type is UNKNOWN.
                val type: VideoResourceType = VideoResourceType.values().firstOrNull {
                    it.id.contains(routine, false)
                } ?: VideoResourceType.UNKNOWN
                var url = videoConfigItem.value
                // Ordinal 0 swaps in a fixed clip address. Every other ordinal, including UNKNOWN,
                // keeps the configured value.
                when (type.ordinal) {
                    0 -> url = "https://video.example/video/360_clipped.mp4"
                    1, 2, 4, 5, 6, 7 -> Unit
                    // Unknown routines keep the configured url.
                    else -> Unit
                }
                val timeoutMs = videoConfig.timeoutMs

                val resource = VideoResource(url, timeoutMs, type)

                val locator = Sdk.locator
                @Suppress("UNCHECKED_CAST")
                (locator.testTracker().runningTests as ConcurrentHashMap<Any, Any>).get(TestType.VIDEO)

                SdkLogger.log("NewVideoJob", arrayOf<Any?>("[$taskType:$taskId] Get events from headless player"))

                // Prepares a Looper on this thread if it has none, then checks again. If there is
                // still no Looper, the job reports failure through finishJob(taskId, taskType).
                var looper = Looper.myLooper()
                if (looper == null) {
                    Looper.prepare()
                    looper = Looper.myLooper()
                }

                if (looper == null) {
                    SdkLogger.log("NewVideoJob", "[$taskType:$taskId] Prepared looper is null")
                    finishJob(taskId, taskType)
                } else {
                    val player = clock as AppConfig
                    SdkLogger.log("HeadlessVideoPlayer", arrayOf<Any?>("Initialise player"))
                    // Reuses the player's existing HandlerThread. Otherwise it starts a new one
                    // with the player's exception handler and stores it on the player, so later
                    // runs and stopJob use the same thread.
                    var playerThread = player.playerThread as HandlerThread?
                    if (playerThread == null) {
                        playerThread = HandlerThread("headless-player-thread")
                        playerThread.uncaughtExceptionHandler = player.exceptionHandler as PlayerThreadExceptionHandler
                        playerThread.start()
                        player.playerThread = playerThread
                    }
                    val playerLooper = playerThread.looper
                    val components = player.components as PlayerComponents
                    val tracker = PlaybackTracker(0)
                    val handler = Handler(playerLooper)
                    val monitor = components.monitor as PlaybackMonitor
                    val executor = components.executor as Executor
                    val appContext = components.context as Context
                    val sourceClock = components.clock as Clock
                    val settings = components.settings as PlayerSettings
                    val timeSource = components.timeSource as Clock
                    val source = ExoPlayerVideoPlayerSource(
                        appContext, sourceClock, tracker, handler, monitor, executor, settings, timeSource
                    )
                    source.listener = player
                    source.resource = resource
                    tracker.start()
                    VideoPlayerSource.logEvent(source, "NEW VIDEO TEST START")
                    // The initialisation start time is taken just before initialise(resource), and
                    // the start and end events around it mark that interval in the source's log.
                    source.initialisationStartTime = SystemClock.elapsedRealtime()
                    VideoPlayerSource.logEvent(source, "START_INITIALISATION")
                    source.initialise(resource)
                    VideoPlayerSource.logEvent(source, "END_INITIALISATION")
                    player.source = source
                    source.listener = player

                    SdkLogger.log("HeadlessVideoPlayer", arrayOf<Any?>("Play video"))
                    val current = player.source as ExoPlayerVideoPlayerSource?
                    if (current != null) {
                        SdkLogger.log("ExoPlayerVideoPlayerSource", arrayOf<Any?>("Play player source"))
                        // Initialisation must have set both the media source and the player, or
                        // this throws IllegalStateException. prepare runs before the URL check, so
                        // the player is prepared in either branch.
                        val mediaSource = current.mediaSource
                            ?: throw IllegalStateException("Video player media source must be initialised before playing")
                        val exoPlayer = current.player
                            ?: throw IllegalStateException("Video player must be initialised before playing")
                        exoPlayer.`prepare$1`(mediaSource)
                        val resourceUrl = current.resource?.url
                        // With no URL, the listener detaches the source, drops it from the player
                        // and quits the player thread. Playback is still requested below.
                        if (resourceUrl == null) {
                            val sourceListener = current.listener
                            if (sourceListener != null) {
                                SdkLogger.log(
                                    "HeadlessVideoPlayer", "onPlayerError",
                                    IllegalStateException("Video resource is null")
                                )
                                val activeSource = sourceListener.source as ExoPlayerVideoPlayerSource?
                                if (activeSource != null) {
                                    activeSource.listener = null
                                }
                                sourceListener.source = null
                                val activeThread = sourceListener.playerThread as HandlerThread?
                                activeThread?.quit()
                                sourceListener.playerThread = null
                            }
                        } else {
                            current.executor.execute(`g$$ExternalSyntheticLambda1`(24, current, resourceUrl))
                        }
                        current.playerReadyTime = SystemClock.elapsedRealtime()
                        VideoPlayerSource.logEvent(current, "PLAYER_READY")
                        exoPlayer.setPlayWhenReady(true)
                        if (current.listener != null) {
                            SdkLogger.log("HeadlessVideoPlayer", arrayOf<Any?>("onPlayerStarted"))
                        }
                    }

                    // Waits for the player to report, at most one and a half times the test timeout.
                    (gate as CountDownLatch).await((timeoutMs * 1.5).toLong(), TimeUnit.MILLISECONDS)

                    SdkLogger.log("NewVideoJob", arrayOf<Any?>("[$taskType:$taskId] finish job"))

                    this.taskId = taskId
                    this.taskName = taskType
                    this.state = 4

                    // Detaches this job from the result processor, so a stop arriving after the
                    // wait no longer reaches it.
                    resultProcessor.a_5 = null

                    @Suppress("UNCHECKED_CAST")
                    (locator.testTracker().runningTests as ConcurrentHashMap<Any, Any>).get(TestType.VIDEO)

                    val data = testData as VideoTestData?
                    val isSuccess = uploadFlag as AtomicBoolean

                    // Success requires both VideoTestData in testData and a true uploadFlag. The
                    // interrupt path in stopJob clears the flag before releasing gate, so an
                    // interrupted run always takes the failure branch.
                    if (data != null && isSuccess.get()) {
                        // Only the playback timeouts, the global playback time, the download list,
                        // the test time and the byte counts come from the data. Every other field
                        // is filled with -1, an empty string, "-" or false.
                        val result = VideoTestResults.VideoTestResult(
                            jobId(), this.taskId, currentTaskName(), testType as String, jobTag,
                            data.maxPlaybackTimeout, data.adPlaybackTimeout, data.autoPlaybackTimeout,
                            -1L, -1L, -1L, -1L,
                            data.globalPlaybackTime, "", data.downloadResults.getDownloadFinishedList(), "", "",
                            -1L, false, "", false,
                            data.totalTestTime, data.bytesLoadedSnapshot, data.totalBytesLoaded,
                            -1L, "-", -1, -1, "", -1, -1, -1.0, -1.0, -1.0,
                            -1, -1, -1, "", -1, -1L, "", "", false, "", false, "", false
                        )

                        val headlessPlayer = playerProvider as AppConfig
                        headlessPlayer.storeTestTime(this.taskId, data.totalTestTime)
                        headlessPlayer.storeBytesLoaded(this.taskId, data.bytesLoadedSnapshot)

                        listener?.onTestFinished(testType as String, result)
                    } else {
                        SdkLogger.log("NewVideoJob", "[" + currentTaskName() + ":" + this.taskId + "] Video test was not a success.")
                        SdkLogger.log("NewVideoJob", "[" + currentTaskName() + ":" + this.taskId + "] isSuccess: " + isSuccess.get())
                        SdkLogger.log(
                            "NewVideoJob",
                            "[" + currentTaskName() + ":" + this.taskId + "] videoTestData is null: " + (data == null)
                        )

                        // Reports failure with the id and task name just recorded. This also
                        // counts gate down again, which has no further effect on a latch that is
                        // already released.
                        finishJob(this.taskId, currentTaskName())
                    }
                }
            }
        }
    }

    /**
     * Variant 1 clears the success flag, force-stops the headless source and, through the result
     * processor, releases the waiting runJob with the interrupted data. Variant 2 goes through
     * stopVideoTestJob, and variant 0 uses the base stop.
     */
    override fun stopJob(taskId: Long, taskType: String) {
        when (variant) {
            1 -> {
                SdkLogger.log("NewVideoJob", "[$taskType:$taskId] Stop job")
                super.stopJob(taskId, taskType)
                (uploadFlag as AtomicBoolean).set(false)
                @Suppress("UNCHECKED_CAST")
                (Sdk.locator.testTracker().runningTests as ConcurrentHashMap<Any, Any>).get(TestType.VIDEO)

                val player = clock as AppConfig
                SdkLogger.log("HeadlessVideoPlayer", arrayOf<Any?>("Force stop player"))
                val source = player.source as ExoPlayerVideoPlayerSource?
                if (source != null) {
                    VideoPlayerSource.logEvent(source, "INTENTIONAL_INTERRUPT")
                    val sourceListener = source.listener
                    if (sourceListener != null) {
                        SdkLogger.log("HeadlessVideoPlayer", arrayOf<Any?>("onVideoTestStopped"))
                        // The job is reached through the listener's result processor and is only
                        // present while runJob is waiting. Its flag is cleared before its latch is
                        // released, so runJob sees the interrupted data and reports failure.
                        val resultProcessor = sourceListener.resultProcessor as a4.f
                        SdkLogger.log("VideoTestResultProcessor", arrayOf<Any?>("notifyTestInterrupted"))
                        val job = resultProcessor.a_5 as VideoTestJob?
                        if (job != null) {
                            val interruptedData = resultProcessor.b_3 as VideoTestData?
                            SdkLogger.logError(
                                "NewVideoJob",
                                arrayOf<Any?>("[" + job.currentTaskName() + ":" + job.taskId + "] Test interrupted - " + interruptedData)
                            )
                            (job.uploadFlag as AtomicBoolean).set(false)
                            job.testData = interruptedData
                            (job.gate as CountDownLatch).countDown()
                        }
                    }
                    // The source is stopped after the waiting job is released, and only when a
                    // source exists.
                    source.stop()
                }
            }
            2 -> stopVideoTestJob(taskId, taskType)
            else -> super.stopJob(taskId, taskType)
        }
    }

    /**
     * Variant 0 always reports through onTestFinished with state 4. The other variants report
     * onTestFailed with state 5, clear the success flag and release gate, which also wakes a
     * waiting runJob or startJob.
     */
    fun finishJob(taskId: Long, taskType: String) {
        when (variant) {
            0 -> {
                this.taskId = taskId
                this.taskName = taskType
                this.state = 4

                val datetime = System.currentTimeMillis()

                // The record carries the task type, the task id and the current wall-clock time as
                // datetime.
                val results = JobResult(2, taskType, taskId, datetime)
                listener?.onTestFinished(jobName, results)
            }
            else -> {
                SdkLogger.log("NewVideoJob", "[$taskType:$taskId] error")

                (uploadFlag as AtomicBoolean).set(false)

                listener?.onTestFailed(testType as String, jobName)

                this.taskId = taskId
                this.taskName = taskType
                this.state = 5

                (gate as CountDownLatch).countDown()
            }
        }
    }

    /**
     * Variant 0 has no String in testType, so it returns jobName. The other variants return the
     * content type name stored in testType.
     */
    override fun jobType(): String {
        return when (variant) {
            0 -> jobName
            else -> testType as String
        }
    }
}
