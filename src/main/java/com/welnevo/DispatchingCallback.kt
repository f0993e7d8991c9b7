/*
 * Implements many unrelated callback interfaces from the Facebook SDK, ExoPlayer, Firebase, Play
 * services tasks, protobuf and RxJava in one class, and the integer classId fixed at construction
 * decides which branch map and toString take. Companion functions turn Wi-Fi scan information
 * elements into Base64 records, sort event types into receiver categories, and pass Facebook app
 * events through the queue, on-device processing and activate-app stages, each guarded by
 * CrashShieldHandler. Other companion functions read the install referrer, start a daily
 * background timer once and build a Profile from JSON. The remaining overrides forward to
 * Clock.DEFAULT or return fixed values.
 */
package com.welnevo

import android.content.Context
import android.net.Uri
import android.net.wifi.ScanResult
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Base64
import android.util.Log
import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import com.android.installreferrer.api.InstallReferrerClient
import com.welnevo.EventType.*
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.Profile
import com.facebook.ProfileManager
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.ogg.OggSeeker
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.HandlerWrapper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrar
import com.google.protobuf.Internal
import com.inmobi.media.`fb$$ExternalSyntheticLambda0`
import com.tappx.ads.a4
import gateway.v1.DiagnosticEventRequestOuterClass.DiagnosticEventType
import io.perfmark.Link
import io.reactivex.functions.Action
import org.json.JSONObject
import p.haeg.w.`db$$ExternalSyntheticLambda2`
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.min

class DispatchingCallback : Mapper, AccessTokenManager.RefreshTokenInfo, OggSeeker, Clock, ComponentFactory<Any?>,
    Continuation<Any?, Any?>, Internal.ListAdapter.Converter<Any?, Any?>, Action {

    companion object {
        @JvmField
        var instance: DispatchingCallback? = null

        /**
         * Takes at most maxElementCount elements from the front of the list and copies at most
         * maxElementBytes from each element's buffer into a Base64 record. A negative value for
         * either limit means no limit.
         */
        @JvmStatic
        fun extractInformationElements(
            list: List<ScanResult.InformationElement>,
            config: WifiInformationElementsConfig
        ): ArrayList<WifiInfoElement> {
            val information = ArrayList<WifiInfoElement>()
            // For example, a limit of 3 with 5 elements gives 3, a limit of -1 keeps 5, and a
            // limit of 0 gives 0, so the loop is skipped and an empty list is returned.
            val size = list.size.let { if (config.maxElementCount > -1 && config.maxElementCount < it) config.maxElementCount else it }
            // A negative byte limit becomes Int.MAX_VALUE, so min then picks the buffer's
            // remaining size.
            val maxByteCount = config.maxElementBytes.let { if (it < 0) Int.MAX_VALUE else it }
            // The guard is needed because a do-while runs its body before the check, and list[0]
            // on an empty list would throw.
            if (size > 0) {
                var index = 0
                do {
                    val informationElement = list[index++]
                    try {
                        // For example, 40 remaining bytes with a limit of 16 give a 16-byte array.
                        // get then reads exactly that many bytes and moves the buffer's position
                        // forward by 16.
                        val byteBufferLength = min(maxByteCount, informationElement.bytes.remaining())
                        val byteArray = ByteArray(byteBufferLength)
                        informationElement.bytes.get(byteArray)
                        // Only leading and trailing spaces and control characters are stripped
                        val base64 = Base64.encodeToString(byteArray, Base64.DEFAULT).trim { it <= ' ' }
                        // Base64.DEFAULT breaks lines every 76 output characters, so for inputs
                        // over 57 bytes the trimmed string still holds its inner newlines.
                        information.add(
                            WifiInfoElement(
                                id = informationElement.id,
                                idExt = informationElement.idExt,
                                base64
                            )
                        )
                    } catch (e: Exception) {
                        // A failing element is logged and skipped, and the loop goes on, so the
                        // result can hold fewer than size entries.
                        Logger2.error("WifiInformationElementsExtractor", "Exception while retrieving wifi information elements", e)
                    }
                } while (index < size)
            }

            return information
        }

        /**
         * Sends each paired on/off event to one shared category. For example, SCREEN_ON and
         * SCREEN_OFF both give SCREEN_STATE.
         */
        @JvmStatic
        fun mapReceiverType(eventType: EventType): ReceiverType? {
            val receiverType: ReceiverType?
            when (eventType) {
                POWER_CONNECTED, POWER_DISCONNECTED -> receiverType = ReceiverType.POWER_STATE
                DEVICE_SHUTDOWN -> receiverType = ReceiverType.DEVICE_SHUTDOWN
                BATTERY_LOW, BATTERY_OK -> receiverType = ReceiverType.BATTERY_STATE
                SCREEN_ON, SCREEN_OFF -> receiverType = ReceiverType.SCREEN_STATE
                ON_CALL, NOT_ON_CALL -> receiverType = ReceiverType.CALL_STATE
                // Every cellular, Wi-Fi and general network connectivity event shares RADIO_STATE.
                TWO_G_CONNECTED,
                TWO_G_DISCONNECTED,
                THREE_G_CONNECTED,
                THREE_G_DISCONNECTED,
                FOUR_G_CONNECTED,
                FOUR_G_DISCONNECTED,
                FIVE_G_CONNECTED,
                FIVE_G_DISCONNECTED,
                FIVE_G_AVAILABLE,
                FIVE_G_MMWAVE_ENABLED,
                FIVE_G_MMWAVE_DISABLED,
                FIVE_G_STANDALONE_CONNECTED,
                FIVE_G_STANDALONE_DISCONNECTED,
                CELLULAR_CONNECTED,
                CELLULAR_DISCONNECTED,
                WIFI_ON,
                WIFI_OFF,
                WIFI_CONNECTED,
                NETWORK_CONNECTED,
                WIFI_CONNECTED_TO_SSID,
                NETWORK_DISCONNECTED,
                WIFI_DISCONNECTED -> receiverType = ReceiverType.RADIO_STATE

                WIFI_SCAN -> receiverType = ReceiverType.WIFI_SCAN
                else -> {
                    // Any type not listed above is logged and yields null, so callers must handle
                    // a null category.
                    Logger2.log("ReceiverTypeMapper", "$eventType not mapped to ReceiverType")
                    receiverType = null
                }
            }

            return receiverType
        }

        /**
         * Runs three stages in order: it queues the event, may forward it for on-device
         * processing, and, for explicit events only, tracks the activate-app request. The first
         * two stages hand the work to executors, so it runs later on other threads.
         */
        @JvmStatic
        fun logEvent(event: AppEvent, pair: AccessTokenAppIdPair) {
            // A stage is skipped whenever its class is already listed in crashingObjects, and
            // errors inside it go to handleThrowable, so one failing stage does not stop the next.
            if (!CrashShieldHandler.crashingObjects.contains(AppEventQueue::class.java)) {
                try {
                    AppEventQueue.singleThreadExecutor.execute(`ze$$ExternalSyntheticLambda0`(6, pair, event))
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(AppEventQueue::class.java, e)
                }
            }
            // Forwarding needs both the feature flag and the manager's own switch to be on.
            if (FeatureManager.isEnabled(FeatureManager.Feature.OnDevicePostInstallEventProcessing) &&
                OnDeviceProcessingManager.isOnDeviceProcessingEnabled()
            ) {
                val applicationId = pair.applicationId
                val crashingObjects = CrashShieldHandler.crashingObjects
                if (!crashingObjects.contains(OnDeviceProcessingManager::class.java)) {
                    try {
                        val manager = OnDeviceProcessingManager
                        // Besides the class check above, the manager object itself is checked
                        // against the crashing list.
                        if (!crashingObjects.contains(manager)) {
                            val isImplicit = event.isImplicit
                            var allowed = false
                            var failed = false
                            // Only implicit events are looked up in the allowed list. If that
                            // lookup throws, failed is set and the event is not forwarded.
                            if (isImplicit) {
                                try {
                                    allowed = OnDeviceProcessingManager.ALLOWED_IMPLICIT_EVENTS.contains(event.name)
                                } catch (e: Throwable) {
                                    CrashShieldHandler.handleThrowable(manager, e)
                                    failed = true
                                }
                            }
                            // Implicit events are only forwarded when they are on the allowed list
                            if (!failed && (!isImplicit || allowed)) {
                                FacebookSdk.getExecutor().execute(`ze$$ExternalSyntheticLambda0`(15, applicationId, event))
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(OnDeviceProcessingManager::class.java, e)
                    }
                }
            }
            // Implicit events stop here, so only explicit events reach the activate-app
            // bookkeeping.
            if (!event.isImplicit) {
                if (!CrashShieldHandler.crashingObjects.contains(AppEventsLoggerImpl::class.java)) {
                    try {
                        // Once an activate request has been recorded, every later explicit event
                        // returns here. If reading the flag throws, the error is handled and the
                        // name check still runs.
                        if (AppEventsLoggerImpl.isActivateAppEventRequested) {
                            return
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(AppEventsLoggerImpl::class.java, e)
                    }
                }
                // The first explicit "fb_mobile_activate_app" sets the flag that makes later
                // explicit events return early above.
                if (event.name == "fb_mobile_activate_app") {
                    if (!CrashShieldHandler.crashingObjects.contains(AppEventsLoggerImpl::class.java)) {
                        try {
                            AppEventsLoggerImpl.isActivateAppEventRequested = true
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(AppEventsLoggerImpl::class.java, e)
                        }
                    }
                } else {
                    synchronized(FacebookSdk.loggingBehaviors) {}
                }
            }
        }

        /**
         * Reads under the static lock and returns AUTO, or null when AppEventsLoggerImpl is listed
         * as crashing.
         */
        @JvmStatic
        fun getFlushBehavior(): AppEventsLogger.FlushBehavior? {
            var behavior: AppEventsLogger.FlushBehavior? = null
            synchronized(AppEventsLoggerImpl.`_access$getStaticLock$cp`()) {
                if (!CrashShieldHandler.crashingObjects.contains(AppEventsLoggerImpl::class.java)) {
                    try {
                        behavior = AppEventsLogger.FlushBehavior.AUTO
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(AppEventsLoggerImpl::class.java, e)
                    }
                }
            }
            return behavior
        }

        /**
         * Always returns what is stored under install_referrer, or null if nothing is stored.
         * Until is_referrer_updated is true, it first opens a referrer connection, which is
         * asynchronous, so this call can return a value stored before that connection finishes.
         */
        @JvmStatic
        fun getInstallReferrer(): String? {
            val link = Link(16)
            if (!FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).getBoolean("is_referrer_updated", false)) {
                val referrerClient = InstallReferrerClient.newBuilder(FacebookSdk.getApplicationContext()).build()
                val installReferrerStateListener = a4.f(referrerClient, link)
                try {
                    // Any exception from starting the connection is ignored, and the stored
                    // preference is still read.
                    referrerClient.startConnection(installReferrerStateListener)
                } catch (e: Exception) {
                }
            }
            return FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).getString("install_referrer", null as String?)
        }

        @JvmStatic
        fun initializeTimersIfNeeded() {
            // Checking and creating under the static lock means concurrent callers create at most
            // one executor. A caller that finds one already set returns here and schedules
            // nothing.
            synchronized(AppEventsLoggerImpl.`_access$getStaticLock$cp`()) {
                if (AppEventsLoggerImpl.`_access$getBackgroundExecutor$cp`() != null) {
                    return
                }
                val backgroundExecutor = ScheduledThreadPoolExecutor(1)
                if (!CrashShieldHandler.crashingObjects.contains(AppEventsLoggerImpl::class.java)) {
                    try {
                        AppEventsLoggerImpl.backgroundExecutor = backgroundExecutor
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(AppEventsLoggerImpl::class.java, e)
                    }
                }
            }
            val lambda = `fb$$ExternalSyntheticLambda0`(7)
            val executor = checkNotNull(AppEventsLoggerImpl.`_access$getBackgroundExecutor$cp`())
            // The task runs at once (delay 0) and then every 86400 seconds, which is once a day.
            executor.scheduleAtFixedRate(lambda, 0L, 86400L, TimeUnit.SECONDS)
        }

        /**
         * Builds a Profile from a user JSON reply and makes it the current profile. A null reply
         * only logs a warning and leaves the current profile unchanged.
         */
        @JvmStatic
        fun onSuccess(json: JSONObject?) {
            val userId = json?.optString("id")
            if (json == null || userId == null) {
                Log.w("Profile", "No user ID returned on Me request")
            } else {
                val linkUriString = json.optString("link")
                // The null fallback means a reply without profile_picture yields a null picture
                // Uri.
                val pictureUriString = json.optString("profile_picture", null as String?)
                val profile = Profile(userId, json.optString("first_name"), json.optString("middle_name"), json.optString("last_name"), json.optString("name"), if (linkUriString != null) Uri.parse(linkUriString) else null as Uri?, if (pictureUriString != null) Uri.parse(pictureUriString) else null as Uri?)
                ProfileManager.getInstance().setCurrentProfile(profile, true)
            }
        }
    }

    // Selects which of the merged behaviours this instance performs
    @JvmField
    val classId: Int

    /**
     * classId can be any value. Values that map does not list fall to its final branch, and values
     * other than 29 give the default toString.
     */
    constructor(classId: Int) {
        this.classId = classId
    }

    /**
     * Fixes classId at 16, which map sends to its final branch.
     */
    constructor(context: Context) {
        this.classId = 16
        val powerManager =
            context.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    /**
     * Returns a list in the same order and of the same size. Each named component is rebuilt with
     * a new factory that captures its name and the original component, and all its other
     * properties are copied. Unnamed components are passed through unchanged.
     */
    fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>?> {
        val componentList = registrar.components

        val list2 = ArrayList<Component<*>?>()
        for (registered in componentList) {
            var component = registered
            val name = registered.name
            if (name != null) {
                val factory = `db$$ExternalSyntheticLambda2`(11, name, component)
                val type = registered.type
                val publishedEvents = registered.publishedEvents
                val providedInterfaces = registered.providedInterfaces
                val dependencies = registered.dependencies
                val instantiation = registered.instantiation
                component = Component(name, providedInterfaces, dependencies, instantiation, type, factory, publishedEvents)
            }
            list2.add(component)
        }
        return list2
    }

    override fun startSeek(position: Long) {}

    /**
     * Reports an unseekable stream whose duration is unknown.
     */
    override fun createSeekMap(): SeekMap {
        return SeekMap.Unseekable(C.TIME_UNSET)
    }

    /**
     * Returns -1 for every input without reading from it.
     */
    override fun read(input: ExtractorInput): Long {
        return -1L
    }

    // The clock is the system clock.
    override fun currentTimeMillis(): Long {
        return Clock.DEFAULT.currentTimeMillis()
    }

    /**
     * Clock.DEFAULT uses Android's SystemClock: elapsedRealtime counts time in deep sleep, while
     * uptimeMillis below does not.
     */
    override fun elapsedRealtime(): Long {
        return Clock.DEFAULT.elapsedRealtime()
    }

    override fun uptimeMillis(): Long {
        return Clock.DEFAULT.uptimeMillis()
    }

    override fun nanoTime(): Long {
        return Clock.DEFAULT.nanoTime()
    }

    override fun createHandler(looper: Looper, callback: Handler.Callback?): HandlerWrapper {
        return Clock.DEFAULT.createHandler(looper, callback)
    }

    override fun onThreadBlocked() {
        Clock.DEFAULT.onThreadBlocked()
    }

    /**
     * Picks a branch by classId, not by the runtime type of o, so an argument of the wrong type
     * throws ClassCastException at the cast. For example, classId 0 with a null publicIp returns
     * an empty map.
     */
    override fun map(o: Any?): Any? {
        when (classId) {
            0 -> {
                val result = o as PublicIpResult
                val map = HashMap<String, Any?>()
                val publicIp = result.publicIp
                if (publicIp != null) {
                    map["PUBLIC_IP"] = publicIp
                }
                return map
            }
            // A missing element list gives an empty map rather than a null entry.
            4 -> {
                val result = o as WifiInformationElementsResult
                val map = HashMap<String, Any?>()
                val informationElements = result.informationElements
                if (informationElements != null) {
                    map["WF_INFORMATION_ELEMENTS"] = informationElements
                }
                return map
            }
            6 -> {
                val taskSchedule = o as TaskSchedule
                val scheduleType = ScheduleType.fromString(taskSchedule.scheduleType)
                val backoffEnabled = taskSchedule.backoffEnabled
                val rescheduleOnFailure = taskSchedule.rescheduleOnFailure
                val initialDelay = taskSchedule.initialDelay
                val repeatPeriod = taskSchedule.repeatPeriod
                val repeatCount = taskSchedule.repeatCount
                val spacingDelay = taskSchedule.spacingDelay
                // Only the schedule type, the delays, the period, the count and the two flags come
                // from TaskSchedule. Every other argument is fixed, whatever the input.
                return JobSchedule(
                    scheduleType,
                    initialDelay,
                    repeatPeriod,
                    repeatCount,
                    0L,
                    0L,
                    spacingDelay,
                    0,
                    backoffEnabled,
                    rescheduleOnFailure,
                    1762
                )
            }
            // Can return null for event types that have no receiver category.
            7 -> {
                val eventType = o as EventType
                return mapReceiverType(eventType)
            }
            // Whatever o holds, the result always has SPEED set to 0.
            8 -> {
                `BackEventCompat$$ExternalSyntheticOutline0`.m(o)
                val map = HashMap<String, Any?>()
                map["SPEED"] = 0L
                return map
            }
            else -> {
                // Every unlisted classId, including 16 from the Context constructor, treats o as a
                // TracerouteResult. TIME is always set, and the other keys appear only when
                // non-null. traceroute and events are stored as their toString text.
                val result = o as TracerouteResult
                val map = HashMap<String, Any?>()
                map["TIME"] = result.time
                val traceroute = result.traceroute?.toString()
                if (traceroute != null) {
                    map["TRACEROUTE"] = traceroute
                }
                val events = result.events?.toString()
                if (events != null) {
                    map["TR_EVENTS"] = events
                }
                val endpoint = result.endpoint
                if (endpoint != null) {
                    map["TR_ENDPOINT"] = endpoint
                }
                val ipAddress = result.ipAddress
                if (ipAddress != null) {
                    map["TR_IP_ADDRESS"] = ipAddress
                }
                return map
            }
        }
    }

    /**
     * Unboxes the argument, so a null or non-Int input throws. A number with no matching enum
     * constant gives UNRECOGNIZED instead of null.
     */
    override fun convert(o: Any?): Any? {
        val forNumber = DiagnosticEventType.forNumber(o as Int)
        return forNumber ?: DiagnosticEventType.UNRECOGNIZED
    }

    /**
     * Together with grantType below, these are fixed values that every instance returns, whatever
     * its classId.
     */
    override val graphPath: String
        get() = "oauth/access_token"

    override val grantType: String
        get() = "fb_extend_sso_token"

    /**
     * Ignores the task and always yields null as the continuation result.
     */
    override fun then(task: Task<Any?>): Any? {
        return null;
    }

    /**
     * Hands the container to the analytics connector registrar's component lambda and returns what
     * it builds.
     */
    override fun create(container: ComponentContainer): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    /**
     * Only classId 29 gets a custom name. Every other value uses Any's default toString.
     */
    override fun toString(): String {
        when (classId) {
            29 -> return "EmptyAction"
            else -> return super.toString()
        }
    }

    /**
     * The Action callback does nothing.
     */
    override fun run() {}
}
