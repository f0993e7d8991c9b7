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

/**
 * Runs either the log upload job (variant 0) or the headless video test job (variant 1).
 */
class VideoTestJob : BaseJob {
    /**
     * The fields are typed Any because each constructor fills them with different objects. In
     * variant 1, gate is a CountDownLatch, uploadFlag is the success flag, testType is a String,
     * clock is the headless player and networkStatus is the result processor. In variant 0,
     * testData holds PlayerComponents.
     */
    val variant: Int

    val context: Any

    val playerProvider: Any

    val networkStatus: Any

    val tag: Tag

    val clock: Any

    val gate: Any

    var testData: Any? = null

    val uploadFlag: Any

    val testType: Any

    val jobName: String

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

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun runJob(taskType: String, subtype: String, taskId: Long, isManualExecution: Boolean) {
        when (variant) {
            0 -> {
                val tracer = testType as CallTracer
                super.runJob(taskType, subtype, taskId, isManualExecution)
                // Each failed precondition still calls finishJob, so the listener always receives
                // a result.
                if (!(gate as PermissionChecker).isGranted()) {
                    finishJob(taskId, taskType)
                } else if (!(networkStatus as NetworkChecker).isConnected()) {
                    finishJob(taskId, taskType)
                } else {
                    val components = testData as PlayerComponents
                    val connected = ConnectionState.CONNECTED
                    // The job continues if either connectionState check reports CONNECTED.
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
                                // The timestamp in the name keeps each upload file distinct from
                                // the source log file.
                                val uploadFile = File(logsDir + "mlvis-" + System.currentTimeMillis() + ".json")
                                tracer.a(uploadFile, logsFile)
                                if (uploadFile.exists()) {
                                    (uploadFlag as NetworkMonitor).upload(uploadFile)
                                }
                                // Both files are deleted after the upload attempt, whether or not
                                // the upload happened.
                                if (logsFile.exists()) {
                                    logsFile.delete()
                                }
                                if (uploadFile.exists()) {
                                    uploadFile.delete()
                                }
                            } catch (e: Exception) {
                                // The job finishes whether or not the upload worked.
                            }
                            // The catch above ensures finishJob is reached even when reading,
                            // uploading or deleting fails.
                            finishJob(taskId, taskType)
                        }
                    }
                }
            }
            else -> {
                super.runJob(taskType, subtype, taskId, isManualExecution)

                val resultProcessor = networkStatus as a4.f
                // Registering this job lets stopJob reach it through the result processor. It is
                // cleared again after the wait ends.
                resultProcessor.a_5 = this

                val videoConfig = jobConfig!!.sdkConfig.videoConfig

                // The generator is seeded with taskId, so rerunning the same task draws the same
                // value. nextInt(100) + 1 gives a draw from 1 to 100.
                val testProbability = Random(taskId).nextInt(100) + 1
                SdkLogger.log("VideoResourceFetcher", arrayOf<Any?>("testProbability is $testProbability"))

                // Turns the configured probabilities into cumulative thresholds.
                @Suppress("UNCHECKED_CAST")
                val ordered = videoConfig.tests.sortedWith(o0.a(12) as Comparator<VideoTestItem>)
                val sortedTests = ArrayList<VideoTestItem>(ordered.size)
                // Each item's probability becomes a running total. For example, 20, 30 and 50
                // become 20, 50 and 100, so a draw of 35 selects the second item.
                var cumulative = 0
                for (item in ordered) {
                    val weighted = item.copy(probability = cumulative + item.probability)
                    sortedTests.add(weighted)
                    cumulative = weighted.probability
                }

                SdkLogger.log("VideoResourceFetcher", arrayOf<Any?>("sortedTests - $sortedTests"))
                // If the totals stay below the draw, an item is picked at random instead. An empty
                // test list makes random() throw NoSuchElementException.
                val videoConfigItem: VideoTestItem =
                    sortedTests.firstOrNull { testProbability <= it.probability } ?: sortedTests.random()

                SdkLogger.log("VideoResourceFetcher", arrayOf<Any?>("videoConfigItem: $videoConfigItem"))
                // Uppercasing uses Locale.US so the result does not depend on the device's
                // language rules.
                val routine = videoConfigItem.debugString.uppercase(Locale.US)
                val type: VideoResourceType = VideoResourceType.values().firstOrNull {
                    it.id.contains(routine, false)
                } ?: VideoResourceType.UNKNOWN
                var url = videoConfigItem.value
                // Ordinal 0 replaces the configured url with a fixed clip; every other type keeps
                // the configured one.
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

                // Looper.prepare throws if the thread already has a looper, so it runs only when
                // none exists.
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
                        val mediaSource = current.mediaSource
                            ?: throw IllegalStateException("Video player media source must be initialised before playing")
                        val exoPlayer = current.player
                            ?: throw IllegalStateException("Video player must be initialised before playing")
                        exoPlayer.`prepare$1`(mediaSource)
                        val resourceUrl = current.resource?.url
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
                            // The url is handed to the source's executor rather than loaded on the
                            // calling thread.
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

                    resultProcessor.a_5 = null

                    @Suppress("UNCHECKED_CAST")
                    (locator.testTracker().runningTests as ConcurrentHashMap<Any, Any>).get(TestType.VIDEO)

                    val data = testData as VideoTestData?
                    val isSuccess = uploadFlag as AtomicBoolean

                    // A result is reported only when data exists and the success flag is still
                    // true. stopJob and finishJob both clear the flag first, so an interrupted or
                    // failed run always takes the failure branch.
                    if (data != null && isSuccess.get()) {
                        // Values this test does not fill in are passed as -1, "" or false.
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
                        // The totals are stored under this task's id.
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

                        finishJob(this.taskId, currentTaskName())
                    }
                }
            }
        }
    }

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
                            // The data and the cleared flag are set before countDown, so the
                            // thread waiting in runJob sees them once it wakes.
                            job.testData = interruptedData
                            (job.gate as CountDownLatch).countDown()
                        }
                    }
                    source.stop()
                }
            }
            else -> super.stopJob(taskId, taskType)
        }
    }

    fun finishJob(taskId: Long, taskType: String) {
        when (variant) {
            0 -> {
                this.taskId = taskId
                this.taskName = taskType
                // State 4 is used for the variant 0 finish, while variant 1 failures use state 5.
                this.state = 4

                val datetime = System.currentTimeMillis()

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
     * Variant 0 reports the content type name given to its constructor; variant 1 reports the
     * NEW_VIDEO name.
     */
    override fun jobType(): String {
        return when (variant) {
            0 -> jobName
            else -> testType as String
        }
    }
}
