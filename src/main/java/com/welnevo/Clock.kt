/*
 * Gathers several unrelated helpers behind one class: reflective probes that infer which ExoPlayer
 * HLS and DASH release is on the classpath, JSON readers and writers for streaming formats,
 * data-usage limits and crash-reporting settings, and an instance mapper that turns test records
 * into column maps. The version getters first confirm the source class loads through classExists,
 * then try hasMethod, hasField and the version-int helpers in order, and return on the first hit.
 * parseStreamingData fills one itag-keyed map by running getJsonArray, putFormats and putManifest
 * over the same parsed object. Most interface overrides either return their input, return a
 * constant or do nothing, while map and toString branch on classId.
 */
package com.welnevo

import android.content.res.Configuration
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.WebViewClient
import androidx.mediarouter.media.MediaRouterParams
import com.criteo.publisher.adview.MraidController
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.appevents.internal.AppEventUtility
import com.facebook.internal.FacebookRequestErrorClassification
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Logger
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator
import com.google.android.exoplayer2.source.dash.DashWrappingSegmentIndex
import com.google.android.exoplayer2.upstream.LoaderErrorThrower
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.carousel.KeylineState
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import com.google.protobuf.Internal
import gateway.v1.DiagnosticEventRequestOuterClass.DiagnosticTagType
import io.grpc.okhttp.OkHttpWritableBuffer
import io.reactivex.functions.Function
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.logger.EmptyLogger
import java.io.UnsupportedEncodingException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

@Suppress("unused")
class Clock : DataMapper,
        StringPredicate,
        MraidController,
        BinarySearchSeeker.SeekTimestampConverter,
        MediaChunkIterator,
        LoaderErrorThrower,
        Continuation<Any?, Any?>,
        SettingsJsonTransform,
        Internal.ListAdapter.Converter<Int, DiagnosticTagType>,
        Function<Any, Any> {

    /**
     * Chooses what map converts (2, 3 or any other value) and what toString reports (29 or any
     * other value); it is fixed for the life of the instance.
     */
    @JvmField
    val classId: Int

    constructor(classId: Int) {
        this.classId = classId
    }

    /**
     * Only classId is kept; the boolean is not stored.
     */
    constructor(flag: Boolean, classId: Int) {
        this.classId = classId
    }

    /**
     * Instances built with no arguments get classId 9, so map treats their input as DownloadStats.
     */
    constructor() {
        classId = 9
        SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US)
    }

    constructor(keyline: KeylineState.Keyline, otherKeyline: KeylineState.Keyline) {
        classId = 20
        if (!(0.0f <= 0.0f)) {
            throw IllegalArgumentException()
        }
    }

    companion object {

        @JvmField
        var singleton: Clock? = null

        /**
         * Markers run from the newest release down, and the first match wins, so a build that has
         * several markers gets the highest label. If HlsMediaSource cannot be loaded, or no marker
         * matches, the result is an empty string.
         */
        @JvmStatic
        val hlsVersion: String
            get() {
                return if (classExists("com.google.android.exoplayer2.source.hls.HlsMediaSource")) {
                    when {
                        hasMethod("com.google.android.exoplayer2.source.hls" +
                                        ".HlsMediaSource\$Factory",
                                "setTimestampAdjusterInitializationTimeoutMs") -> "2.19"
                        // The same live-update method marks both 2.18 and 2.17, so the version int
                        // settles the tie. If reading that int fails it comes back as 0, and the
                        // next branch returns "2.17".
                        isHlsLiveUpdatable() && exoPlayerVersionInt() >= 2018000 -> "2.18"
                        isHlsLiveUpdatable() -> "2.17"
                        hasField("com.google.android.exoplayer2.source.hls.HlsMediaSource",
                                "localConfiguration") -> "2.16"
                        hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource",
                                "createTimelineForLive") -> "2.15"
                        hasMethod("com.google.android.exoplayer2.source.hls" +
                                        ".DefaultHlsExtractorFactory",
                                "addFileTypeIfValidAndNotPresent") -> "2.14"
                        hasField("com.google.android.exoplayer2.source.hls.HlsMediaSource",
                                "elapsedRealTimeOffsetMs") -> "2.13"

                        else -> ""
                    }

                } else ""
            }

        /**
         * A null json returns defaults unchanged. Each key that is absent falls back to its own
         * default, so {"days":7} keeps the default kilobytes and appStatusMode. A JSONException
         * anywhere discards every parsed value and returns defaults.
         */
        @JvmStatic
        fun parseDataUsageLimits(json: JSONObject?, defaults: SdkDataUsageLimits): SdkDataUsageLimits {
            if (json == null) {
                return defaults
            }
            var limits = defaults
            try {
                // JsonUtils returns null for a missing key, and the elvis operator replaces that
                // null with the default.
                val kilobytes = JsonUtils.getLongOrNull("kilobytes", json) ?: defaults.kilobytes
                val days = JsonUtils.getLongOrNull("days", json) ?: defaults.days
                val appStatusModeValue = JsonUtils.getIntOrNull("app_status_mode", json)
                val appStatusMode = if (appStatusModeValue != null) {
                    AppStatusMode.fromValue(appStatusModeValue)
                } else {
                    defaults.appStatusMode
                }
                limits = SdkDataUsageLimits(kilobytes, days, appStatusMode)
            } catch (e: JSONException) {
            }
            return limits
        }

        // rounds to the nearest multiple of 100 MB
        @JvmStatic
        fun Long?.roundToChunk(): Long? {
            // Null, zero and negative sizes give null instead of a chunk. Half a chunk is added
            // before the integer division, so 150,000,000 becomes 202,428,800, which divides to 1
            // and returns 104,857,600, while 50,000,000 divides to 0 and returns 0.
            if (this == null || this <= 0L) return null
            return try {
                (this + 52428800L) / 104857600L * 104857600L
            } catch (e: Exception) {
                this
            }
        }

        /**
         * Only methods declared on the named class itself are checked, not inherited ones, and any
         * method with that name matches whatever its parameters. NoClassDefFoundError is an Error
         * and not an Exception, so it needs its own catch to keep a missing dependency from
         * escaping.
         */
        @JvmStatic
        fun hasMethod(className: String, method: String): Boolean {
            return try {
                val clazz = Class.forName(className)
                for (m: Method in clazz.declaredMethods) {
                    if (m.name == method)
                        return true
                }
                false

            } catch (e: Exception) {
                false
            } catch (e: NoClassDefFoundError) {
                false
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun wifiInfoElementsToJson(list: ArrayList<WifiInfoElement>): String {
            val array = JSONArray()
            for (element in list) {
                val json = JSONObject()
                json.put("wf_info_element_id", element.id)
                json.put("wf_info_element_ext", element.ext)
                json.put("wf_info_element_encoded_bytes", element.encodedBytes)
                array.put(json)
            }
            return array.toString()
        }

        @JvmStatic
        fun requestLocationUpdates(client: Any?, request: LocationRequest?, callback: LocationCallback?, looper: Looper?) {
            try {
                FusedLocationProviderClient::class.java.getMethod("requestLocationUpdates",
                        LocationRequest::class.java, LocationCallback::class.java, Looper::class.java)
                        .invoke(client, request, callback, looper)
            } catch (e: Exception) {
                SdkLog.logException("GooglePlayServicesLocationReflection", e)
            }
        }

        /**
         * Follows the same newest-first, first-match order as hlsVersion. The 2.14 marker is the
         * primitive-long return type of getSegmentCount instead of a method or field name.
         */
        @JvmStatic
        val dashVersion: String
            get() {
                return if (classExists("com.google.android.exoplayer2.source.dash" +
                                ".DashMediaSource")) {
                    when {
                        hasMethod("com.google.android.exoplayer2.source.dash" +
                                        ".DashMediaSource\$Factory",
                                "setCmcdConfigurationFactory") -> "2.19"
                        hasMethod("com.google.android.exoplayer2.source.dash.manifest" +
                                        ".DashManifestParser",
                                "parseDtsxChannelConfiguration") -> "2.18"
                        hasMethod("com.google.android.exoplayer2.source.dash.DashMediaSource",
                                "updateLiveConfiguration") -> "2.17"
                        hasMethod("com.google.android.exoplayer2.source.dash.DashUtil",
                                "resolveCacheKey") -> "2.16"
                        hasField("com.google.android.exoplayer2.source.dash.DashMediaSource",
                                "baseUrlExclusionList") -> "2.15"
                        hasLongSegmentCount() -> "2.14"
                        hasField("com.google.android.exoplayer2.source.dash.DashMediaSource",
                                "liveConfiguration") -> "2.13"
                        else -> ""
                    }

                } else ""
            }

        @JvmStatic
        fun dataUsageLimitsToJson(limits: SdkDataUsageLimits): JSONObject {
            var json: JSONObject
            try {
                json = JSONObject()
                json.put("kilobytes", limits.kilobytes)
                json.put("days", limits.days)
                json.put("app_status_mode", limits.appStatusMode.value())
            } catch (e: JSONException) {
                json = JSONObject()
            }
            return json
        }

        @JvmStatic
        fun putManifest(map: HashMap<Int, String>, json: JSONObject, key: String, itag: Int) {
            val url: String? = try {
                json.getString(key)
            } catch (e: JSONException) {
                SdkLog.logInfo("YoutubeJsonParser", "Unable to get manifest $key from response")
                null
            }
            if (url != null && url.isNotEmpty()) {
                map[itag] = url
                SdkLog.logInfo("YoutubeJsonParser", "ITAG = [$itag] URL = $url")
            }
        }

        @JvmStatic
        fun getJsonArray(key: String, json: JSONObject): JSONArray {
            var array = JSONArray()
            try {
                array = json.getJSONArray(key)
            } catch (e: JSONException) {
                SdkLog.logInfo("YoutubeJsonParser", "No $key found in json response.")
            }
            return array
        }

        /**
         * Matches by name against fields declared on the class itself, with the same catch
         * structure as hasMethod.
         */
        @JvmStatic
        fun hasField(className: String, field: String): Boolean {
            return try {
                val clazz = Class.forName(className)
                for (f: Field in clazz.declaredFields) {
                    if (f.name == field)
                        return true
                }
                false

            } catch (e: Exception) {
                false
            } catch (e: NoClassDefFoundError) {
                false
            }
        }

        @JvmStatic
        fun putFormats(formats: JSONArray, map: HashMap<Int, String>) {
            try {
                for (i in 0 until formats.length()) {
                    val format = formats.getJSONObject(i)
                    val itag = format.getInt("itag")
                    val url = format.getString("url")
                    map[itag] = url
                    SdkLog.logInfo("YoutubeJsonParser", "ITAG = [$itag] URL = $url")
                }
            } catch (e: JSONException) {
                SdkLog.logException("YoutubeJsonParser", e)
            }
        }

        @JvmStatic
        fun classExists(className: String): Boolean {
            try {
                Class.forName(className)
                return true
            } catch (e: Exception) {
                SdkLog.logError("ExoplayerVersionChecker", "Class $className in not available", e)
            } catch (e: NoClassDefFoundError) {
                SdkLog.logError("ExoplayerVersionChecker", "Class $className is not found", e)
            }
            return false
        }

        @JvmStatic
        fun md5Checksum(value: String): String {
            return try {
                val digest = MessageDigest.getInstance("MD5")
                val bytes = value.toByteArray(Charset.forName("UTF-8"))
                digest.update(bytes, 0, bytes.size)
                AppEventUtility.bytesToHex(digest.digest())
            } catch (e: NoSuchAlgorithmException) {
                "0"
            } catch (e: UnsupportedEncodingException) {
                "1"
            }
        }

        @JvmStatic
        fun validateIdentifier(identifier: String?) {
            // Null, empty or longer-than-40 identifiers are rejected before the cache is
            // consulted. An identifier of exactly 40 characters passes this check.
            if (identifier == null || identifier.length == 0 || identifier.length > 40) {
                val name = identifier ?: "<None Provided>"
                throw FacebookException(String.format(Locale.ROOT,
                        "Identifier '%s' must be less than %d characters", name, 40))
            }
            // Identifiers that already passed are kept in this shared collection, so the regex
            // runs only on a first sighting. Reads and writes hold its monitor, but in two
            // separate blocks.
            val validatedIdentifiers = AppEvent.validatedIdentifiers
            val contains = synchronized(validatedIdentifiers) {
                validatedIdentifiers.contains(identifier)
            }
            if (!contains) {
                // The first character must be a letter, digit or underscore, and later ones may
                // also be a space or hyphen. So "buy_item-2" passes, while " buy" and "-buy"
                // throw.
                if (!Pattern.compile("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$").matcher(identifier).matches()) {
                    throw FacebookException(String.format(
                            "Skipping event named '%s' due to illegal name - must be under 40 chars and alphanumeric, _, - or space, and not start with a space or hyphen.",
                            identifier))
                }
                synchronized(validatedIdentifiers) {
                    validatedIdentifiers.add(identifier)
                }
            }
        }

        @JvmStatic
        fun allocate(capacity: Int): OkHttpWritableBuffer {
            // Capacity is clamped to the range 4096 to 1048576: 100 gives 4096, 10000 stays 10000
            // and 2000000 gives 1048576.
            val size = Math.min(1048576, Math.max(4096, capacity))
            return OkHttpWritableBuffer(Buffer(), size)
        }

        @JvmStatic
        fun exoPlayerVersionInt(): Int {
            return try {
                val clazz = Class.forName(ExoPlayerLibraryInfo::class.java.name)
                clazz.getDeclaredField("VERSION_INT").getInt(clazz)
            } catch (e: Exception) {
                SdkLog.logException("ExoplayerVersionChecker", e)
                0
            }
        }

        @JvmStatic
        fun exoPlayerVersion(): String? {
            return try {
                val clazz = Class.forName(ExoPlayerLibraryInfo::class.java.name)
                clazz.getDeclaredField("VERSION").get(clazz) as String
            } catch (e: Exception) {
                SdkLog.logException("ExoplayerVersionChecker", e)
                null
            }
        }

        @JvmStatic
        fun hasLongSegmentCount(): Boolean {
            try {
                for (method in DashWrappingSegmentIndex::class.java.declaredMethods) {
                    if (method.name == "getSegmentCount" && method.returnType.toString() == "long") {
                        return true
                    }
                }
            } catch (e: Exception) {
            }
            return false
        }

        @JvmStatic
        fun isExoPlayerBefore214(): Boolean {
            return exoPlayerVersionInt() < 2014000
        }

        @JvmStatic
        fun isExoPlayerBefore216(): Boolean {
            return exoPlayerVersionInt() < 2016000
        }

        @JvmStatic
        fun isExoPlayerBefore217(): Boolean {
            return exoPlayerVersionInt() < 2017000
        }

        @JvmStatic
        fun isHlsLiveUpdatable(): Boolean {
            return hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource", "updateLiveConfiguration")
        }
    }

    /**
     * Accepts every value, null included.
     */
    override fun test(value: String?): Boolean {
        return true
    }

    // classId selects which record type is converted into a column map
    override fun map(input: Any?): Any? {
        // The cast in each branch throws ClassCastException when input is not the expected type.
        // Any classId other than 2 or 3 falls to the DownloadStats branch.
        when (classId) {
            2 -> {
                val videoTestResult = input as VideoTestResult
                val variables: HashMap<String, Any?> = HashMap()

                variables["VT_INITIALISATION_TIME"] = videoTestResult.initialisationTime
                variables["VT_TIME_TO_FIRST_FRAME"] = videoTestResult.timeToFirstFrame
                variables["VT_BUFFERING_TIME"] = videoTestResult.bufferingTime
                variables["VT_BUFFERING_COUNTER"] = videoTestResult.bufferingCounter
                variables["VT_SEEKING_TIME"] = videoTestResult.seekingTime
                variables["VT_SEEKING_COUNTER"] = videoTestResult.seekingCounter
                variables["VT_EVENTS"] = videoTestResult.events
                variables["VT_TRAFFIC"] = videoTestResult.traffic
                variables["VT_PLATFORM_TESTED"] = videoTestResult.platformTested
                variables["VT_INTERFACE_USED"] = videoTestResult.interfaceUsed
                variables["VT_RESOURCE_USED"] = videoTestResult.resourceUsed
                variables["VT_RESOURCE_DURATION"] = videoTestResult.resourceDuration
                // Booleans are stored as 1 or 0 throughout, not as true or false.
                variables["VT_NETWORK_CHANGED"] = if (videoTestResult.networkChanged) 1 else 0
                variables["VT_REQUESTED_QUALITY"] = videoTestResult.requestedQuality
                variables["VT_QUALITY_CHANGED"] = if (videoTestResult.qualityChanged) 1 else 0
                variables["VT_HOST"] = videoTestResult.host
                variables["VT_IP"] = videoTestResult.ip
                variables["VT_TEST_DURATION"] = videoTestResult.testDuration
                variables["VT_BITRATE"] = videoTestResult.bitrate
                variables["VT_MIME"] = videoTestResult.mime
                variables["VT_VIDEO_HEIGHT"] = videoTestResult.videoHeight
                variables["VT_VIDEO_WIDTH"] = videoTestResult.videoWidth
                variables["VT_CODEC"] = videoTestResult.codec
                variables["VT_PROFILE"] = videoTestResult.profile
                variables["VT_LEVEL"] = videoTestResult.level
                variables["VT_INITIAL_BUFFER_TIME"] = videoTestResult.initialBufferTime
                variables["VT_STALLING_RATIO"] = videoTestResult.stallingRatio
                variables["VT_VIDEO_PLAY_DURATION"] = videoTestResult.videoPlayDuration
                variables["VT_VIDEO_RESOLUTION"] = videoTestResult.videoResolution
                variables["VT_VIDEO_CODE"] = videoTestResult.videoCode
                variables["VT_VIDEO_CODE_PROFILE"] = videoTestResult.videoCodeProfile
                variables["VT_BUFFERING_UPDATES"] = videoTestResult.bufferingUpdates
                variables["VT_TIMEOUT_REASON"] = videoTestResult.timeoutReason
                variables["VT_REQUESTED_VIDEO_LENGTH"] = videoTestResult.requestedVideoLength
                variables["VT_SCREEN_INFO"] = videoTestResult.screenInfo
                // Nullable fields are written only when present, so a missing value leaves its key
                // out of the map instead of storing null.
                videoTestResult.exoPlayerVersion?.let {
                    variables["EXOPLAYER_VERSION"] = it
                }
                videoTestResult.exoPlayerDashAvailable?.let {
                    variables["EXOPLAYER_DASH_AVAILABLE"] = if (it) 1 else 0
                }
                videoTestResult.exoPlayerInferredDashVersion?.let {
                    variables["EXOPLAYER_DASH_INFERRED_VERSION"] = it
                }
                videoTestResult.exoPlayerHlsAvailable?.let {
                    variables["EXOPLAYER_HLS_AVAILABLE"] = if (it) 1 else 0
                }
                videoTestResult.exoPlayerInferredHlsVersion?.let {
                    variables["EXOPLAYER_HLS_INFERRED_VERSION"] = it
                }
                videoTestResult.ignoreScreenResolution?.let {
                    variables["VT_IGNORE_SCREEN_RESOLUTION"] = if (it) 1 else 0
                }
                return variables
            }
            3 -> {
                val reportRecord = input as ReportRecord
                val variables: HashMap<String, Any?> = HashMap()
                variables["_id"]= reportRecord.mId
                variables["TIME"]= reportRecord.time
                variables["NAME"]= reportRecord.name
                variables["APP_VRS_CODE"]= reportRecord.appVrsCode
                variables["DC_VRS_CODE"]= reportRecord.dcVrsCode
                variables["DB_VRS_CODE"]= reportRecord.dbVrsCode
                variables["ANDROID_VRS"]= reportRecord.androidVrs
                variables["ANDROID_SDK"]= reportRecord.androidSdk
                variables["CLIENT_VRS_CODE"]= reportRecord.clientVrsCode
                variables["COHORT_ID"]= reportRecord.cohortId
                variables["REPORT_CONFIG_REVISION"]= reportRecord.reportConfigRevision
                variables["REPORT_CONFIG_ID"]= reportRecord.reportConfigId
                variables["CONFIG_HASH"]= reportRecord.configHash
                variables["CONNECTION_ID"]= reportRecord.connectionId
                reportRecord.connectionStartTime?.let {
                    variables["CONNECTION_START_TIME"]= it
                }
                reportRecord.connectionEndTime?.let {
                    variables["CONNECTION_END_TIME"]= it
                }
                reportRecord.deviceConnectionType?.let {
                    variables["DEVICE_CONNECTION_TYPE"]= it
                }
                reportRecord.deviceConnectionMobileSubtype?.let {
                    variables["DEVICE_CONNECTION_MOBILE_SUBTYPE"]= it
                }
                reportRecord.deviceConnectionWifiBSSID?.let {
                    variables["DEVICE_CONNECTION_WIFI_BSSID"]= it
                }
                reportRecord.deviceConnectionCellTower?.let {
                    // The cell tower is stored as a JSON string, not as an object.
                    variables["DEVICE_CONNECTION_CELL_TOWER"]= it.toJson().toString()
                }
                // Roaming is always written, unlike the nullable connection fields around it.
                variables["DEVICE_CONNECTION_IS_ROAMING"]= if (reportRecord.deviceConnectionIsRoaming) 1 else 0
                reportRecord.deviceConnectionSimCardNetworkId?.let {
                    variables["DEVICE_CONNECTION_NETWORK_ID_SIM"]= it
                }
                reportRecord.deviceConnectionSimCardNetworkName?.let {
                    variables["DEVICE_CONNECTION_NETWORK_NAME_SIM"]= it
                }
                reportRecord.location?.let {
                    // Every location column, altitude included, is written only when latitude and
                    // longitude are both non-null. A fix with latitude but no longitude adds no
                    // location keys at all.
                    it.latitude?.let { latitude ->
                        it.longitude?.let { longitude ->
                            it.altitude?.let { altitude ->
                                variables["ALTITUDE"]= altitude
                            }
                            variables["LATITUDE"]= latitude
                            variables["LONGITUDE"]= longitude
                            it.accuracy?.let { accuracy ->
                                variables["LOC_ACCURACY"]= accuracy
                            }
                            it.age?.let { age ->
                                variables["LOC_AGE"]= age
                            }
                            it.mocking?.let { mocking ->
                                variables["LOC_MOCKING_ENABLED"]= if (mocking) 1 else 0
                            }
                            it.speed?.let { speed ->
                                variables["LOC_SPEED"]= speed
                            }
                            it.time?.let { time ->
                                variables["LOC_TIME"]= time
                            }
                            it.provider?.let { provider ->
                                variables["LOC_PROVIDER"]= provider
                            }
                            it.mslAltitude?.let { mslAltitude ->
                                variables["LOC_MSL_ALTITUDE_METERS"]= mslAltitude
                            }
                            it.mslAltitudeAccuracy?.let { mslAltitudeAccuracy ->
                                variables["LOC_MSL_ALTITUDE_ACCURACY_METERS"]= mslAltitudeAccuracy
                            }
                            it.altitudeAccuracy?.let { altitudeAccuracy ->
                                variables["ALTITUDE_ACCURACY_METERS"]= altitudeAccuracy
                            }
                        }
                    }
                }
                reportRecord.deviceConnectionNrState?.let {
                    variables["DEVICE_CONNECTION_NR_STATE"]= it
                }
                reportRecord.deviceConnectionLastTaskTime?.let {
                    variables["DEVICE_CONNECTION_LAST_TASK_TIME"]= it
                }
                return variables
            }
            else -> {
                // This branch handles every classId except 2 and 3, including 9, the value set by
                // the no-argument constructor.
                val downloadStats = input as DownloadStats
                val variables: HashMap<String, Any?> = HashMap()
                variables["SP_DL_TTS"] = downloadStats.timeToDownload
                variables["SP_DL_SPEED"] = downloadStats.downloadSpeed
                variables["SP_DL_SPEED_TRIMMED"] = downloadStats.downloadSpeedTrimmed
                variables["SP_DL_SIZE"] = downloadStats.downloadSize
                downloadStats.downloadTime?.let {
                    variables["SP_DL_TIME"] = it
                }
                downloadStats.fileSizes?.let {
                    variables["SP_DL_FILESIZES"] = it
                }
                downloadStats.times?.let {
                    variables["SP_DL_TIMES"] = it
                }
                variables["SP_CDN"] = downloadStats.cdn
                variables["SP_DL_IP"] = downloadStats.ip
                variables["SP_DL_HOST"] = downloadStats.host
                variables["SP_DL_THREADS"] = downloadStats.threads
                variables["SP_DL_UNRELIABLE"] = downloadStats.unreliable
                downloadStats.events?.let {
                    variables["SP_DL_EVENTS"] = it
                }

                return variables
            }
        }
    }

    /**
     * A null or empty response gives an empty map. Formats are read before adaptive formats, so an
     * adaptive entry replaces a plain one with the same itag. The DASH and HLS manifest URLs go
     * under the negative keys -999 and -998.
     */
    fun parseStreamingData(response: String?): HashMap<Int, String> {
        val map: HashMap<Int, String> = HashMap()
        if (response != null && !TextUtils.isEmpty(response)) {
            var streamingData = JSONObject()
            try {
                // If parsing fails, streamingData stays an empty object. Every lookup below then
                // finds nothing, and the map comes back empty after the extra log lines.
                streamingData = JSONObject(response).getJSONObject("streamingData")
            } catch (e: JSONException) {
                SdkLog.logException("YoutubeJsonParser", e)
            }
            putFormats(getJsonArray("formats", streamingData), map)
            putFormats(getJsonArray("adaptiveFormats", streamingData), map)
            putManifest(map, streamingData, "dashManifestUrl", -999)
            putManifest(map, streamingData, "hlsManifestUrl", -998)
        }
        return map
    }

    /**
     * Returns its argument unchanged. toString names this behaviour when classId is 29.
     */
    override fun apply(o: Any): Any {
        return o
    }

    @Throws(JSONException::class)
    override fun buildFromJson(currentTimeProvider: Clock, json: JSONObject): Settings {
        json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 3600)
        val onDemandUploadRatePerMinute = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDurationSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        // Without a "session" object the limit is read from an empty object, so it becomes the
        // default of 8.
        val sessionData: EmptyLogger = if (json.has("session")) {
            EmptyLogger(json.getJSONObject("session").optInt("max_custom_exception_events", 8))
        } else {
            EmptyLogger(JSONObject().optInt("max_custom_exception_events", 8))
        }
        val features = json.getJSONObject("features")
        val collectReports = features.optBoolean("collect_reports", true)
        val collectAnrs = features.optBoolean("collect_anrs", false)
        val collectBuildIds = features.optBoolean("collect_build_ids", false)
        val featureFlags = MediaRouterParams.Builder(collectReports, collectAnrs, collectBuildIds)
        val cacheDurationSeconds = cacheDuration.toLong()
        // An explicit "expires_at" is used as is. Otherwise expiry is the cache duration in
        // milliseconds after now, so 3600 gives the current time plus 3,600,000.
        val expiresAt = if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            cacheDurationSeconds * 1000L + System.currentTimeMillis()
        }
        return Settings(expiresAt, sessionData, featureFlags, onDemandUploadRatePerMinute,
                onDemandBackoffBase, onDemandBackoffStepDurationSeconds)
    }

    /**
     * Maps 0 and 1 to their tag types and every other value, negatives included, to UNRECOGNIZED
     * instead of throwing.
     */
    override fun convert(from: Int): DiagnosticTagType {
        val type = when (from) {
            0 -> DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_UNSPECIFIED
            1 -> DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_CUSTOM
            else -> null
        }
        return type ?: DiagnosticTagType.UNRECOGNIZED
    }

    /**
     * Always reports state 1.
     */
    override fun getCurrentState(): Int {
        return 1
    }

    @Synchronized
    fun getErrorClassification(): FacebookRequestErrorClassification? {
        val appSettings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId())
                ?: return FacebookRequestErrorClassification.defaultErrorClassification
        return appSettings.errorClassification
    }

    /**
     * This and the other empty overrides below have no effect, so calling them in any order is
     * harmless.
     */
    override fun maybeThrowError() {}

    override fun onClosed() {}

    override fun onConfigurationChange(configuration: Configuration?) {}

    override fun onWebViewClientSet(client: WebViewClient?) {}

    @Synchronized
    fun registerAccessToken(accessToken: String) {
        synchronized(FacebookSdk.loggingBehaviors) {}
        synchronized(this) {
            Logger.stringsToReplace[accessToken] = "ACCESS_TOKEN_REMOVED"
        }
    }

    override fun resetToDefault() {}

    /**
     * A failed task is only logged. The result is null whether the task succeeded or not, so
     * nothing from the task is passed on.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
        }
        return null
    }

    /**
     * Timestamps pass through unchanged, so the target time equals the input in microseconds.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return timeUs
    }

    override fun toString(): String {
        // Only classId 29 gets a custom name. Every other instance uses the default object string.
        return when (classId) {
            29 -> "IdentityFunction"
            else -> super.toString()
        }
    }
}
