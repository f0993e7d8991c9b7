/*
 * Combines several unrelated roles in one class. Four untyped slots (primaryRef, secondaryRef,
 * configRef and extraRef) are cast to whatever each role needs, so the constructor or assignments
 * used decide which methods can run without a ClassCastException. As a network capability source,
 * primaryRef is cast to a ConnectivityManager, secondaryRef to a NetworkChecker and configRef to a
 * NetworkRequestState, and every capability getter goes through hasCapability or hasTransport into
 * getActiveCapabilities. The type-3 constructor prepares a PGS subtitle parser: parse inflates
 * zlib input into secondaryRef, then walks the segments into the CueBuilder held in configRef.
 * Other roles forward media and DRM events through dispatchers rebuilt per window and period, hold
 * back duplicate Volley requests by cache key, build Crashlytics process details, cache permission
 * checks, and collect member annotations into a shared cache.
 */
package com.welnevo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.pgs.PgsParser.CueBuilder
import androidx.work.impl.`Processor$$ExternalSyntheticLambda0`

import com.android.volley.CacheDispatcher
import com.android.volley.Request
import com.android.volley.VolleyLog
import com.cellrebel.sdk.utils.ThreadPoolProvider
import com.cellrebel.sdk.workers.`SendVoiceCallWorker$a$$ExternalSyntheticLambda0`
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher
import com.google.android.exoplayer2.source.CompositeMediaSource
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher as MediaEventDispatcher
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_Session_Event_Application_ProcessDetails

import java.io.IOException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.BlockingQueue
import java.util.zip.DataFormatException
import java.util.zip.Inflater

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectAnnotationSource
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.MemberSignature
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedTypeAliasDescriptor
import kotlin.text.Charsets

import kotlinx.serialization.internal.ConcurrentHashMapCache

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements every listener and source interface at once, but each instance only works for the
 * interfaces whose slot casts match what it was built with.
 */
class NetworkStateTracker : SubtitleParser, Request.NetworkRequestCompleteListener, Callback<String>, ConfigDownloader.DownloadListener, NetworkCapabilitiesSource, MediaSourceEventListener, DrmSessionEventListener {

    /**
     * Depending on the role, this holds the ConnectivityManager, HandlerThread, input
     * ParsableByteArray, waiting-request map, process name, MemberSignature, child period id or
     * parent tracker. Methods cast it again at each use.
     */
    @JvmField
    var primaryRef: Any? = null
    /**
     * Depending on the role, this holds the NetworkChecker, Handler, inflate buffer, media event
     * dispatcher, pid, annotation list, type alias descriptor or cached wake-lock permission.
     */
    @JvmField
    var secondaryRef: Any? = null
    /**
     * Depending on the role, this holds the NetworkRequestState, list, CueBuilder, DRM event
     * dispatcher, CacheDispatcher, importance, annotation cache or cached network-state
     * permission.
     */
    @JvmField
    var configRef: Any? = null
    /**
     * Depending on the role, this holds the NetworkCapabilities snapshot, Inflater, composite
     * media source, request queue, defaultProcess flag or parameter annotation cache.
     */
    @JvmField
    var extraRef: Any? = null

    /**
     * Stores the four slots exactly as given. The caller must pass objects whose types match the
     * casts in the methods it will later call.
     */
    constructor(
        primaryRef: Any?,
        secondaryRef: Any?,
        configRef: Any?,
        extraRef: Any?
    ) {
        this.primaryRef = primaryRef
        this.secondaryRef = secondaryRef
        this.configRef = configRef
        this.extraRef = extraRef
    }

    /**
     * Sets up the annotation-collecting role. extraRef and configRef both point at the same cache,
     * primaryRef is the member signature, and secondaryRef is a fresh list that visitAnnotation
     * fills and visitEnd stores.
     */
    constructor(cache: ConcurrentHashMapCache, signature: MemberSignature) {
        extraRef = cache
        configRef = cache
        primaryRef = signature
        secondaryRef = ArrayList<Any?>()
    }

    /**
     * Type 3 sets up the PGS parser: an input buffer, an inflate buffer and a CueBuilder, with
     * extraRef left null until the first compressed sample creates an Inflater. Any other value
     * clears three slots and puts an empty ArrayDeque in extraRef.
     */
    constructor(type: Int) {
        when (type) {
            3 -> {
                primaryRef = ParsableByteArray()
                secondaryRef = ParsableByteArray()
                configRef = CueBuilder(0)
            }
            else -> {
                primaryRef = null
                secondaryRef = null
                configRef = null
                extraRef = ArrayDeque<Any?>()
            }

        }
    }

    /**
     * Leaves all four slots null. For example, build() called right away throws with all four
     * properties listed as missing.
     */
    constructor()

    companion object {
        @JvmField
        var instance: NetworkStateTracker? = null

        // Lazily creates the shared instance with type 1, which takes the non-3 branch.
        // @Synchronized keeps two threads from each creating one.
        @JvmStatic
        @Synchronized
        fun getInstance(): NetworkStateTracker {
            if (instance == null) {
                instance = NetworkStateTracker(1)
            }
            return instance!!
        }

    }

    /**
     * Returns null below API 21, otherwise whether the active network has the capability, or null
     * when capabilities can't be read.
     */
    override fun hasIaCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_IA)

    override fun hasEimsCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_EIMS)

    /** Stops the handler thread and hands the response over to the worker pool. */
    override fun onResponse(
        call: Call<String>,
        response: Response<String>
    ) {
        // The Handler in secondaryRef, the response and the List in configRef are passed on to the
        // pool task. Any Exception, including a failed slot cast, is caught and dropped, so none
        // reaches the Retrofit caller.
        try {
            (primaryRef as HandlerThread).quit()
            ThreadPoolProvider.instance.execute(
                `SendVoiceCallWorker$a$$ExternalSyntheticLambda0`(this, secondaryRef as Handler, response, configRef as List<*>, 0)
            )
        } catch (ignore: Exception) { }
    }

    /** Stops the handler thread and hands the failure over to the worker pool. */
    override fun onFailure(
        call: Call<String>,
        throwable: Throwable
    ) {
        // Mirrors onResponse but passes the throwable instead of a response. Exceptions here are
        // swallowed the same way.
        try {
            (primaryRef as HandlerThread).quit()
            ThreadPoolProvider.instance.execute(
                `Processor$$ExternalSyntheticLambda0`(this, secondaryRef as Handler, throwable, configRef as List<*>, 7)
            )
        } catch (ignore: Exception) { }
    }

    /**
     * Logs the download progress.
     *
     * @param total accumulated bytes downloaded
     */
    override fun onDownloadProgress(total: Int) {
        // Progress is only logged. Nothing is stored or forwarded.
        SdkLog.debug("ConfigUpdater", "onDownloadProgress: totalBytesDownloaded - $total")
    }

    /**
     * Handles the outcome of a config download.
     */
    override fun onDownloadResult(downloadResult: DownloadResult) {
        // Logs the simple class name of the result so the log shows which outcome arrived.
        SdkLog.debug("ConfigUpdater", "onDownloadResult - ${downloadResult.javaClass.simpleName}")
        // The handler is cast before any branch is checked. A tracker built for another role
        // therefore throws here even for results that would do nothing.
        val configHandler = secondaryRef as NetworkConfigHandler
        // Branches are tried in order. A result matching none of them falls through silently with
        // no log entry.
        when {
            downloadResult is ConfigResult.Success -> {
                // The raw body bytes are decoded as UTF-8 before being applied as the new config.
                configHandler.applyBackConfig(downloadResult.body.toString(Charsets.UTF_8))
            }
            // Not modified result from the server. Do nothing except saving last config download time
            downloadResult == ConfigResult.Status.NOT_MODIFIED -> {
                SdkLog.debug("ConfigUpdater", "Not modified. Update last config time.")
                configHandler.saveLastConfigUpdateTime()
            }
            // Connection error: nothing to do
            downloadResult == ConfigResult.Status.CONNECTION_ERROR -> {
                SdkLog.error("ConfigUpdater", "Connection error. Do nothing")
            }
            // Unknown error: nothing to do
            downloadResult is ConfigResult.UnknownError -> {
                SdkLog.debug("ConfigUpdater", "Unknown error. Do nothing", downloadResult.error)
            }
            // Endpoint error: nothing to do
            downloadResult is ConfigResult.EndpointError -> {
                SdkLog.error("ConfigUpdater", "Endpoint error ${downloadResult.status}. Do nothing")
            }
        }
    }

    /** Returns the capabilities of the connected network, or null when they can't be read. */
    fun getActiveCapabilities(): NetworkCapabilities? {
        // Without the network-state permission the method returns null and never touches the
        // ConnectivityManager.
        if ((secondaryRef as NetworkChecker).canReadNetworkState()) {
            (primaryRef as ConnectivityManager?)?.let { connectivityManager ->
                val stateRequest = (configRef as NetworkRequestState)
                // On SDK 21 and 22 every network is scanned, and the capabilities of the first
                // connected one are returned, which may differ from the default network.
                if (stateRequest.sdkInt == 21 || stateRequest.sdkInt == 22) {
                    connectivityManager.allNetworks.forEach { network ->
                        connectivityManager.getNetworkInfo(network)?.let { networkInfo ->
                            if (networkInfo.isConnected) {
                                // Because forEach and let are inline, this return leaves
                                // getActiveCapabilities itself rather than just the lambda.
                                return connectivityManager.getNetworkCapabilities(network)
                            }
                        }
                    }
                }
                // Reached on other SDK levels, or on 21/22 when no connected network was found. It
                // then falls back to the active network if the state object allows it.
                if (stateRequest.supportsActiveNetwork()) {
                    return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                }
            }
        }
        // Null covers a denied permission, a null manager, and the case where neither lookup path
        // applies.
        return null
    }

    /**
     * Three-state result. It is null when the device SDK is below the capability's level or
     * capabilities can't be read, and true or false otherwise. For example, with sdkInt 22 and
     * level 23, 22 < 23 gives null without any query.
     */
    fun hasCapability(androidVersion: Int, capability: Int): Boolean? =
        if ((configRef as NetworkRequestState).sdkInt < androidVersion) null
        else getActiveCapabilities()?.hasCapability(capability)

    /**
     * Same gating as hasCapability, but tests a transport type instead of a capability bit.
     */
    fun hasTransport(androidVersion: Int, transport: Int): Boolean? =
        if ((configRef as NetworkRequestState).sdkInt < androidVersion) null
        else getActiveCapabilities()?.hasTransport(transport)

    override fun hasXcapCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_XCAP)

    /**
     * Gated at API 23, so devices on 21 or 22 always get null here.
     */
    override fun isValidated() = hasCapability(23, NetworkCapabilities.NET_CAPABILITY_VALIDATED)

    /**
     * Not gated by SDK level. The result is null only when getActiveCapabilities returns null.
     */
    override fun linkDownstreamBandwidthKbps() = getActiveCapabilities()?.linkDownstreamBandwidthKbps

    override fun hasCbsCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_CBS)

    override fun hasMmsCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_MMS)

    override fun isBluetoothTransport() = hasTransport(21, NetworkCapabilities.TRANSPORT_BLUETOOTH)

    override fun isTrusted() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_TRUSTED)

    override fun hasWifiP2pCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)

    override fun isCaptivePortal() = hasCapability(23, NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)

    override fun isVpnTransport() = hasTransport(21, NetworkCapabilities.TRANSPORT_VPN)

    /**
     * Like the downstream value, this reads the active network's capabilities with no SDK check.
     */
    override fun linkUpstreamBandwidthKbps() = getActiveCapabilities()?.linkUpstreamBandwidthKbps

    /**
     * Gated at API 28, together with the other roaming, suspension, congestion and foreground
     * checks below.
     */
    override fun isNotRoaming() = hasCapability(28, NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)

    override fun hasFotaCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_FOTA)

    override fun hasDunCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_DUN)

    /**
     * Wi-Fi Aware is gated at 26 and LoWPAN at 27, unlike the other transports, which use 21.
     */
    override fun isWifiAwareTransport() = hasTransport(26, NetworkCapabilities.TRANSPORT_WIFI_AWARE)

    override fun isLowpanTransport() = hasTransport(27, NetworkCapabilities.TRANSPORT_LOWPAN)

    /**
     * Reads the NetworkCapabilities snapshot in extraRef rather than calling
     * getActiveCapabilities. contentToString gives "[12, 13]", and removing spaces yields
     * "[12,13]".
     */
    override fun capabilityList() = if ((configRef as NetworkRequestState).supportsCapabilityList()) (extraRef as NetworkCapabilities)
        .capabilities.contentToString().replace(" ", "") else null

    override fun isNotVpn() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_NOT_VPN)

    override fun hasImsCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_IMS)

    override fun isWifiTransport() = hasTransport(21, NetworkCapabilities.TRANSPORT_WIFI)

    override fun isNotSuspended() = hasCapability(28, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)

    /**
     * Head-unit and enterprise capabilities are gated at API 31.
     */
    override fun hasHeadUnitCapability() = hasCapability(31, NetworkCapabilities.NET_CAPABILITY_HEAD_UNIT)

    override fun isEthernetTransport() = hasTransport(21, NetworkCapabilities.TRANSPORT_ETHERNET)

    override fun isNotCongested() = hasCapability(28, NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED)

    override fun hasEnterpriseCapability() = hasCapability(31, NetworkCapabilities.NET_CAPABILITY_ENTERPRISE)

    override fun hasRcsCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_RCS)

    override fun isCellularTransport() = hasTransport(21, NetworkCapabilities.TRANSPORT_CELLULAR)

    override fun isForeground() = hasCapability(28, NetworkCapabilities.NET_CAPABILITY_FOREGROUND)

    override fun isNotMetered() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_NOT_METERED)

    override fun isNotRestricted() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)

    override fun hasInternetCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_INTERNET)

    override fun hasSuplCapability() = hasCapability(21, NetworkCapabilities.NET_CAPABILITY_SUPL)

    /**
     * Collects the name of every null slot before throwing, so one exception lists them all. For
     * example, with only pid and importance null the message is "Missing required properties: pid
     * importance".
     */
    fun build(): AutoValue_CrashlyticsReport_Session_Event_Application_ProcessDetails {
        var missing = if ((primaryRef as String?) == null) " processName" else ""
        if ((secondaryRef as Int?) == null) {
            missing += " pid"
        }
        if ((configRef as Int?) == null) {
            missing += " importance"
        }
        if ((extraRef as Boolean?) == null) {
            missing += " defaultProcess"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        // Arguments go in the order pid, importance, processName, defaultProcess, which differs
        // from the slot order.
        return AutoValue_CrashlyticsReport_Session_Event_Application_ProcessDetails(
            secondaryRef as Int,
            configRef as Int,
            primaryRef as String,
            extraRef as Boolean
        )
    }

    /**
     * Each parse result replaces the cues from the previous sample rather than adding to them.
     */
    override fun getCueReplacementBehavior(): Int {
        return Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE
    }

    /**
     * Parses one PGS sample. The input buffer is limited to offset+length and positioned at
     * offset, the sample is inflated if it starts with a zlib header byte, and then each segment
     * is walked. All cues are emitted as one CuesWithTiming.
     */
    override fun parse(
        data: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: SubtitleParser.OutputOptions,
        output: Consumer<CuesWithTiming>
    ) {
        (primaryRef as ParsableByteArray).reset(data, offset + length)
        (primaryRef as ParsableByteArray).setPosition(offset)
        // Inflate zlib-compressed input
        if ((primaryRef as ParsableByteArray).bytesLeft() > 0 && (primaryRef as ParsableByteArray).peekUnsignedByte() == 0x78) {
            // The Inflater is created on first use and kept in extraRef, so later compressed
            // samples reuse it.
            if (extraRef == null) {
                extraRef = Inflater()
            }
            val inflater = extraRef as Inflater?
            if ((primaryRef as ParsableByteArray).bytesLeft() > 0) {
                // Grows the output buffer to twice the remaining input when it is smaller. For
                // example, 1,000 compressed bytes with a 512-byte buffer gives
                // ensureCapacity(2000).
                if (((secondaryRef as ParsableByteArray).data.size < (primaryRef as ParsableByteArray).bytesLeft())) {
                    (secondaryRef as ParsableByteArray).ensureCapacity((primaryRef as ParsableByteArray).bytesLeft() * 2)
                }
                // bytesWritten tracks how much of the output buffer is filled. inflated becomes
                // true only when the stream finished.
                var bytesWritten = 0
                var inflated = false
                (inflater ?: Inflater()).let { localInflater ->
                    localInflater.setInput(
                        (primaryRef as ParsableByteArray).data,
                        (primaryRef as ParsableByteArray).position,
                        (primaryRef as ParsableByteArray).bytesLeft()
                    )
                    try {
                        // Each pass inflates into the free tail of the buffer. The loop ends on
                        // success, stops when the inflater needs a dictionary or more input, and
                        // otherwise keeps going after growing a full buffer.
                        while (true) {
                            localInflater.inflate(
                                (secondaryRef as ParsableByteArray).data,
                                bytesWritten,
                                (secondaryRef as ParsableByteArray).data.size - bytesWritten
                            ).also { count -> bytesWritten += count }
                            // The limit is set to the inflated length so only real output is
                            // parsed later.
                            if (localInflater.finished()) {
                                (secondaryRef as ParsableByteArray).setLimit(bytesWritten)
                                inflated = true
                                break
                            }
                            // Incomplete or dictionary-based streams end the loop with inflated
                            // still false, so parsing continues on the raw input.
                            if (localInflater.needsDictionary() || localInflater.needsInput()) {
                                break
                            }
                            // When the buffer is exactly full it is doubled, for example from 4096
                            // to 8192, so the next inflate call has space.
                            if (bytesWritten == (secondaryRef as ParsableByteArray).data.size) {
                                (secondaryRef as ParsableByteArray).ensureCapacity((secondaryRef as ParsableByteArray).data.size * 2)
                            }
                        }
                    } catch (e: DataFormatException) {
                        // Ignore corrupted segments.
                    } finally {
                        // Reset in finally so the kept Inflater starts clean on the next sample,
                        // even after a DataFormatException.
                        localInflater.reset()
                    }
                }
                // Only switch to the inflated data when inflation completed
                if (inflated) {
                    (primaryRef as ParsableByteArray).reset(
                        (secondaryRef as ParsableByteArray).data,
                        (secondaryRef as ParsableByteArray).limit
                    )
                }
            }
        }
        // Builder state is cleared at the start of every call, so a display set never carries over
        // from an earlier sample.
        val cueBuilder = configRef as CueBuilder
        cueBuilder.planeWidth = 0
        cueBuilder.planeHeight = 0
        cueBuilder.bitmapX = 0
        cueBuilder.bitmapY = 0
        cueBuilder.bitmapWidth = 0
        cueBuilder.bitmapHeight = 0
        val bitmapData = cueBuilder.bitmapData as ParsableByteArray
        // Resetting to length 0 means no bitmap is expected until a first bitmap section sizes the
        // buffer.
        bitmapData.reset(0)
        cueBuilder.colorsSet = false
        val cues = ArrayList<Cue>()
        // Each segment starts with a 1-byte type and a 2-byte length, so fewer than 3 bytes left
        // cannot start another segment.
        while ((primaryRef as ParsableByteArray).bytesLeft() >= 3) {
            val limit = (primaryRef as ParsableByteArray).limit
            val segmentType = (primaryRef as ParsableByteArray).readUnsignedByte()
            val segmentLength = (primaryRef as ParsableByteArray).readUnsignedShort()
            val nextSegmentStartPosition = (primaryRef as ParsableByteArray).position + segmentLength
            // A segment whose declared length runs past the limit moves the position to the limit.
            // The loop condition then ends parsing.
            if (nextSegmentStartPosition > limit) {
                (primaryRef as ParsableByteArray).setPosition(limit)
                continue
            }
            // Only the end-of-display-set segment can set this, and only when the builder is
            // complete.
            var cue: Cue? = null
            val colors = cueBuilder.colors
            when (segmentType) {
                // Palette: YCrCb entries converted to ARGB
                0x14 -> run {
                    // A palette segment holds 2 header bytes plus 5 bytes per entry, so its length
                    // must leave remainder 2 when divided by 5.
                    if (segmentLength % 5 != 2) {
                        return@run
                    }
                    (primaryRef as ParsableByteArray).skipBytes(2)
                    // Clears all palette entries, so indices not listed in this segment decode as
                    // fully transparent 0.
                    Arrays.fill(colors, 0)
                    // Integer division drops the 2 header bytes. For example, length 12 gives 12 /
                    // 5 = 2 entries.
                    val entryCount = segmentLength / 5
                    for (entry in 0 until entryCount) {
                        val index = (primaryRef as ParsableByteArray).readUnsignedByte()
                        val yValue = (primaryRef as ParsableByteArray).readUnsignedByte()
                        val crValue = (primaryRef as ParsableByteArray).readUnsignedByte()
                        val cbValue = (primaryRef as ParsableByteArray).readUnsignedByte()
                        val alpha = (primaryRef as ParsableByteArray).readUnsignedByte()
                        val y = yValue.toDouble()
                        val cr = (crValue - 128).toDouble()
                        val cb = (cbValue - 128).toDouble()
                        // Converts the entry to clamped RGB and packs it as alpha<<24, R<<16,
                        // G<<8, B. For example, Y=128 with Cr=Cb=128 gives cr=cb=0, so R=G=B=128
                        // (gray).
                        colors[index] = (androidx.media3.common.util.Util.constrainValue((1.402 * cr + y).toInt(), 0, 255) shl 16) or
                            (alpha shl 24) or
                            (androidx.media3.common.util.Util.constrainValue((y - 0.34414 * cb - cr * 0.71414).toInt(), 0, 255) shl 8) or
                            androidx.media3.common.util.Util.constrainValue((cb * 1.772 + y).toInt(), 0, 255)
                    }
                    // Marks that a palette was seen. The end segment refuses to build a cue
                    // without one.
                    cueBuilder.colorsSet = true
                }
                // Bitmap data
                0x15 -> run {
                    // At least 4 bytes are needed: 3 skipped bytes plus the flag byte read next.
                    if (segmentLength < 4) {
                        return@run
                    }
                    (primaryRef as ParsableByteArray).skipBytes(3)
                    // The high bit of the flag byte marks the first section, which carries the
                    // total length and the bitmap dimensions.
                    val isBaseSection = ((primaryRef as ParsableByteArray).readUnsignedByte() and 0x80) != 0
                    var sectionLength = segmentLength - 4
                    if (isBaseSection) {
                        // The first section needs 7 more bytes: a 3-byte total length plus 2-byte
                        // width and height.
                        if (sectionLength < 7) {
                            return@run
                        }
                        // The total length counts the 4 width and height bytes, so the bitmap
                        // buffer is sized totalLength - 4.
                        val totalLength = (primaryRef as ParsableByteArray).readUnsignedInt24()
                        if (totalLength < 4) {
                            return@run
                        }
                        cueBuilder.bitmapWidth = (primaryRef as ParsableByteArray).readUnsignedShort()
                        cueBuilder.bitmapHeight = (primaryRef as ParsableByteArray).readUnsignedShort()
                        // Sizes and rewinds the bitmap buffer. For example, a total length of 1004
                        // gives a 1000-byte buffer with position 0.
                        bitmapData.reset(totalLength - 4)
                        // Subtracts the 11 header bytes (3 skipped, 1 flag, 3 length, 4
                        // dimensions) to get the pixel bytes in this segment.
                        sectionLength = segmentLength - 11
                    }
                    val position = bitmapData.position
                    val bitmapLimit = bitmapData.limit
                    // Appends pixel bytes, capped at the remaining buffer space, so later sections
                    // continue where earlier ones stopped. For example, position 900, limit 1000
                    // and sectionLength 300 reads 100 bytes.
                    if (position < bitmapLimit && sectionLength > 0) {
                        val bytesToRead = Math.min(sectionLength, bitmapLimit - position)
                        (primaryRef as ParsableByteArray).readBytes(bitmapData.data, position, bytesToRead)
                        bitmapData.setPosition(position + bytesToRead)
                    }
                }
                // Presentation composition: plane size and bitmap position
                0x16 -> run {
                    // Needs 19 bytes: 4 for the plane size, 11 skipped, and 4 for the bitmap
                    // position.
                    if (segmentLength < 19) {
                        return@run
                    }
                    cueBuilder.planeWidth = (primaryRef as ParsableByteArray).readUnsignedShort()
                    cueBuilder.planeHeight = (primaryRef as ParsableByteArray).readUnsignedShort()
                    (primaryRef as ParsableByteArray).skipBytes(11)
                    cueBuilder.bitmapX = (primaryRef as ParsableByteArray).readUnsignedShort()
                    cueBuilder.bitmapY = (primaryRef as ParsableByteArray).readUnsignedShort()
                }
                // End of display set: build the cue and reset the builder
                0x80 -> {
                    // A cue is built only when the plane and bitmap sizes are non-zero, the bitmap
                    // buffer is exactly full and a palette was set. Otherwise the builder is just
                    // reset.
                    if (cueBuilder.planeWidth != 0 && cueBuilder.planeHeight != 0 && cueBuilder.bitmapWidth != 0 && cueBuilder.bitmapHeight != 0) {
                        val bitmapLimit = bitmapData.limit
                        if (bitmapLimit != 0 && bitmapData.position == bitmapLimit && cueBuilder.colorsSet) {
                            bitmapData.setPosition(0)
                            // One ARGB int per pixel. For example, a 960x100 bitmap needs 96,000
                            // entries.
                            val pixelCount = cueBuilder.bitmapWidth * cueBuilder.bitmapHeight
                            val argbBitmapData = IntArray(pixelCount)
                            var pixelIndex = 0
                            // Decode the run-length encoded bitmap
                            while (pixelIndex < pixelCount) {
                                // A non-zero byte is a single pixel of that palette index.
                                val colorIndex = bitmapData.readUnsignedByte()
                                if (colorIndex != 0) {
                                    argbBitmapData[pixelIndex] = colors[colorIndex]
                                    pixelIndex++
                                    continue
                                }
                                // After a zero byte, a switch byte of 0 marks end of line and
                                // fills nothing. Otherwise bit 0x40 selects a 14-bit length and
                                // bit 0x80 says a palette index follows. For example, 00 C1 2C 05
                                // gives a run of (1<<8)|0x2C = 300 pixels of colors[5].
                                val switchBits = bitmapData.readUnsignedByte()
                                if (switchBits != 0) {
                                    val runLength = if ((switchBits and 0x40) == 0) switchBits and 0x3f
                                    else ((switchBits and 0x3f) shl 8) or bitmapData.readUnsignedByte()
                                    // Runs without the 0x80 bit are filled with 0, which is fully
                                    // transparent.
                                    val color = if ((switchBits and 0x80) == 0) 0 else colors[bitmapData.readUnsignedByte()]
                                    val runEnd = runLength + pixelIndex
                                    Arrays.fill(argbBitmapData, pixelIndex, runEnd, color)
                                    pixelIndex = runEnd
                                }
                            }
                            val bitmap = Bitmap.createBitmap(
                                argbBitmapData,
                                cueBuilder.bitmapWidth,
                                cueBuilder.bitmapHeight,
                                Bitmap.Config.ARGB_8888
                            )
                            // Position and size are expressed as fractions of the plane. For
                            // example, bitmapX 480 on a 1920 plane gives 0.25, and a 960-wide
                            // bitmap gives 0.5.
                            val bitmapX = cueBuilder.bitmapX.toFloat()
                            val planeWidth = cueBuilder.planeWidth.toFloat()
                            val bitmapY = cueBuilder.bitmapY.toFloat()
                            val planeHeight = cueBuilder.planeHeight.toFloat()
                            val widthFraction = cueBuilder.bitmapWidth / planeWidth
                            val heightFraction = cueBuilder.bitmapHeight / planeHeight
                            // Places the bitmap using its vertical and horizontal offsets and its
                            // width and height fractions, all relative to the plane.
                            cue = Cue(
                                null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0, Int.MIN_VALUE,
                                -3.4028235E38f, widthFraction, heightFraction, false, -16777216, Int.MIN_VALUE, 0.0f
                            )
                        }
                    }
                    // The builder is reset after every end segment, whether or not a cue was
                    // produced, so the next display set starts empty.
                    cueBuilder.planeWidth = 0
                    cueBuilder.planeHeight = 0
                    cueBuilder.bitmapX = 0
                    cueBuilder.bitmapY = 0
                    cueBuilder.bitmapWidth = 0
                    cueBuilder.bitmapHeight = 0
                    bitmapData.reset(0)
                    cueBuilder.colorsSet = false
                }
            }
            (primaryRef as ParsableByteArray).setPosition(nextSegmentStartPosition)
            if (cue != null) {
                cues.add(cue)
            }
        }
        // All cues of the sample go out together in one call, with an empty list when none were
        // built.
        return output.accept(CuesWithTiming(cues, C.TIME_UNSET, C.TIME_UNSET)) // Unknown timing.
    }

    /**
     * Maps the child period id through the composite source, with primaryRef as the child id. It
     * returns false, dropping the event, when the composite has no matching period. Both
     * dispatchers are recreated only when the window or period changed, so repeated events for the
     * same window reuse them.
     */
    fun maybeUpdateEventDispatcher(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?
    ): Boolean {
        var childMediaPeriodId = mediaPeriodId
        if (childMediaPeriodId != null) {
            childMediaPeriodId = (extraRef as CompositeMediaSource<Any?>).getMediaPeriodIdForChildMediaPeriodId(
                primaryRef,
                childMediaPeriodId
            )
            if (childMediaPeriodId == null) {
                // The child media source does not have the given period. Do not update.
                return false
            }
        }
        // The media dispatcher in secondaryRef is rebuilt with a 0 ms time offset whenever its
        // window index or period id differs.
        if ((secondaryRef as MediaEventDispatcher).windowIndex != windowIndex
            || !Util.areEqual((secondaryRef as MediaEventDispatcher).mediaPeriodId, childMediaPeriodId)
        ) {
            secondaryRef = (extraRef as CompositeMediaSource<Any?>)
                .createEventDispatcher(windowIndex, childMediaPeriodId, /* mediaTimeOffsetMs= */ 0)
        }
        // The DRM dispatcher in configRef is checked separately, so one can be rebuilt without the
        // other.
        if ((configRef as EventDispatcher).windowIndex != windowIndex
            || !Util.areEqual((configRef as EventDispatcher).mediaPeriodId, childMediaPeriodId)
        ) {
            configRef = (extraRef as CompositeMediaSource<Any?>).createDrmEventDispatcher(windowIndex, childMediaPeriodId)
        }
        return true
    }

    /**
     * Like every event callback below, it first refreshes the dispatchers and forwards only when
     * the period mapped successfully.
     */
    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (secondaryRef as MediaEventDispatcher).downstreamFormatChanged(maybeUpdateMediaLoadData(mediaLoadData))
        }
    }

    /**
     * DRM events go to configRef, while media load and format events go to secondaryRef.
     */
    override fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (configRef as EventDispatcher).drmKeysLoaded()
        }
    }

    override fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (configRef as EventDispatcher).drmKeysRemoved()
        }
    }

    override fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (configRef as EventDispatcher).drmKeysRestored()
        }
    }

    override fun onDrmSessionAcquired(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (configRef as EventDispatcher).drmSessionAcquired()
        }
    }

    override fun onDrmSessionManagerError(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        error: Exception
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (configRef as EventDispatcher).drmSessionManagerError(error)
        }
    }

    override fun onDrmSessionReleased(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (configRef as EventDispatcher).drmSessionReleased()
        }
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (secondaryRef as MediaEventDispatcher).loadCanceled(
                loadEventInfo,
                maybeUpdateMediaLoadData(mediaLoadData)
            )
        }
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (secondaryRef as MediaEventDispatcher).loadCompleted(
                loadEventInfo,
                maybeUpdateMediaLoadData(mediaLoadData)
            )
        }
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (secondaryRef as MediaEventDispatcher).loadError(
                loadEventInfo,
                maybeUpdateMediaLoadData(mediaLoadData),
                error,
                wasCanceled
            )
        }
    }

    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (secondaryRef as MediaEventDispatcher).loadStarted(
                loadEventInfo,
                maybeUpdateMediaLoadData(mediaLoadData)
            )
        }
    }

    fun maybeUpdateMediaLoadData(mediaLoadData: MediaLoadData): MediaLoadData =
        if (mediaLoadData.mediaStartTimeMs == mediaLoadData.mediaStartTimeMs
            && mediaLoadData.mediaEndTimeMs == mediaLoadData.mediaEndTimeMs
        ) mediaLoadData
        else MediaLoadData(
            mediaLoadData.dataType,
            mediaLoadData.trackType,
            mediaLoadData.trackFormat,
            mediaLoadData.trackSelectionReason,
            mediaLoadData.trackSelectionData,
            mediaLoadData.mediaStartTimeMs,
            mediaLoadData.mediaEndTimeMs
        )

    override fun onUpstreamDiscarded(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (secondaryRef as MediaEventDispatcher).upstreamDiscarded(maybeUpdateMediaLoadData(mediaLoadData))
        }
    }

    /**
     * Synchronized on this instance, like maybeAddToWaitingRequests, so map updates by the two are
     * never interleaved. The waiting list for the key is removed. If it was null or empty, the key
     * stays removed, so the next request for it goes straight to the network.
     */
    @Synchronized
    override fun onNoUsableResponseReceived(request: Request<*>) {
        val cacheKey = request.cacheKey
        val waitingRequests = (primaryRef as HashMap<String, MutableList<Request<*>>?>).remove(cacheKey)
        if (waitingRequests != null && waitingRequests.isNotEmpty()) {
            if (VolleyLog.DEBUG) {
                VolleyLog.v(
                    "%d waiting requests for cacheKey=%s; resend to network",
                    waitingRequests.size,
                    cacheKey
                )
            }
            // Promotes the first waiting request and keeps the rest behind it under the same key.
            // For example, with 3 waiting, one is sent and 2 remain.
            val nextInLine: Request<*> = waitingRequests.removeAt(0)
            (primaryRef as HashMap<String, MutableList<Request<*>>?>)[cacheKey] = waitingRequests
            // The promoted request reports back here, so if it also fails, the next waiter gets
            // its turn.
            nextInLine.setNetworkRequestCompleteListener(this)
            (configRef as CacheDispatcher?)?.let {
                (extraRef as BlockingQueue<Request<*>>?)?.let { queue ->
                    try {
                        queue.put(nextInLine)
                    } catch (ie: InterruptedException) {
                        VolleyLog.e("Couldn't add request to queue. %s", ie.toString())
                        // Restore the interrupted status of the calling thread
                        Thread.currentThread().interrupt()
                        (configRef as CacheDispatcher).mQuit = true
                        (configRef as CacheDispatcher).interrupt()
                    }
                }
            }
        }
    }

    /**
     * A key in the map means a request for it is already in flight, and a null value means nothing
     * is waiting yet. Returns true when the request was held back, and false when the caller
     * should send it.
     */
    @Synchronized
    fun maybeAddToWaitingRequests(request: Request<*>): Boolean {
        val cacheKey = request.cacheKey
        if ((primaryRef as HashMap<String, MutableList<Request<*>>?>).containsKey(cacheKey)) {
            var stagedRequests = (primaryRef as HashMap<String, MutableList<Request<*>>?>)[cacheKey]
            // A request for this key is already in flight; queue this one behind it
            if (stagedRequests == null) {
                // The first duplicate for a key finds the null marker and gets a new list.
                stagedRequests = ArrayList<Request<*>>()
            }
            request.addMarker("waiting-for-response")
            stagedRequests.add(request)
            (primaryRef as HashMap<String, MutableList<Request<*>>?>)[cacheKey] = stagedRequests
            if (VolleyLog.DEBUG) {
                VolleyLog.d("Request for cacheKey=%s is in flight, putting on hold.", cacheKey)
            }
            return true
        }
        // Insert 'null' queue for this cacheKey, indicating there is now a request in
        // flight.
        (primaryRef as HashMap<String, MutableList<Request<*>>?>)[cacheKey] = null
        // Admit the request to the network pipe instead
        request.setNetworkRequestCompleteListener(this)
        // From here the key maps to null, so later requests with the same key are held until this
        // one completes.
        if (VolleyLog.DEBUG) {
            VolleyLog.d("new request, sending to network %s", cacheKey)
        }
        return false
    }

    /**
     * Walks the chain of trackers through primaryRef and compares each level's secondaryRef with
     * the descriptor. It returns true on any match and false when the chain ends at a null parent.
     */
    fun isRecursion(deserializedTypeAliasDescriptor: DeserializedTypeAliasDescriptor): Boolean =
        (secondaryRef as DeserializedTypeAliasDescriptor?) == deserializedTypeAliasDescriptor || (primaryRef as NetworkStateTracker?)?.isRecursion(
            deserializedTypeAliasDescriptor
        ) == true

    /**
     * The permission result is cached in configRef on the first call, and later calls reuse it
     * even if the context differs. The debug log repeats on every call while the permission is
     * missing.
     */
    fun hasAccessNetworkStatePermission(context: Context): Boolean {
        if ((configRef as Boolean?) == null) {
            configRef = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
        }
        if (!(configRef as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return configRef as Boolean
    }

    /**
     * Works like the network-state check but caches in secondaryRef, so the two permissions never
     * overwrite each other.
     */
    fun hasWakeLockPermission(context: Context): Boolean {
        if ((secondaryRef as Boolean?) == null) {
            secondaryRef = context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
        }
        if (!(secondaryRef as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return secondaryRef as Boolean
    }

    fun visitAnnotation(
        classId: ClassId,
        source: ReflectAnnotationSource
    ): AnnotationArgumentVisitor? {
        // Delegates to the loader stored in the cache's compute slot. Loaded annotations are
        // appended to the list in secondaryRef.
        return ((configRef as ConcurrentHashMapCache).compute as AnnotationLoader)
            .loadAnnotationIfNotSpecial(classId, source, secondaryRef as ArrayList<Any?>)
    }

    fun visitEnd() {
        val annotations = secondaryRef as ArrayList<Any?>
        // Stores the list under the member signature only when non-empty, so members without
        // annotations leave no cache entry.
        if (annotations.isNotEmpty()) {
            ((configRef as ConcurrentHashMapCache).cache as HashMap<MemberSignature, Any?>)[primaryRef as MemberSignature] = annotations
        }
    }


    fun visitParameterAnnotation(
        index: Int,
        id: ClassId,
        source: ReflectAnnotationSource
    ): LoadedAnnotationVisitor? {
        // Builds a per-parameter key by appending "@" and the index. For example, index 2 gives
        // "<signature>@2".
        val signature = MemberSignature((primaryRef as MemberSignature).signature + "@" + index)
        // getOrPut reuses the list for the same parameter key, so several annotations on one
        // parameter accumulate in one list.
        val result: MutableList<Any?> = ((extraRef as ConcurrentHashMapCache).cache as HashMap<MemberSignature, MutableList<Any?>>)
            .getOrPut(signature) { ArrayList() }

        // Uses extraRef, while visitAnnotation uses configRef. With the two-argument constructor
        // both slots hold the same cache.
        return ((extraRef as ConcurrentHashMapCache).compute as AnnotationLoader).loadAnnotationIfNotSpecial(id, source, result)
    }
}
