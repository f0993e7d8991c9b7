/*
 * Adapts one object to many media, font, image-loading, storage and coroutine callback interfaces.
 * Most callbacks give fixed answers or delegate to the platform codec list. The only state is
 * classId, which is fixed at construction and picks what convert builds. convert with classId 0
 * and convertBack form a pair that turns a PipelineJob into a Bundle and back using the same keys.
 * The companion's computeFileSignature does not depend on any instance: it combines a CRC32 of a
 * file with two strings, scrambles the bytes, and returns a SHA-256 hex string.
 */
package com.welnevo

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Bundle
import android.text.Spannable
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.provider.FontsContractCompat
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.media3.common.Format
import androidx.media3.common.util.SystemClock
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.FixedTrackSelection
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.video.VideoSink
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.ogg.OggSeeker
import androidx.media3.extractor.text.SubtitleParser
import androidx.profileinstaller.ProfileInstaller
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.StringLoader
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.bumptech.glide.util.pool.FactoryPools
import com.google.common.collect.ImmutableList
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale
import java.util.zip.CRC32
import kotlin.coroutines.CoroutineContext
import kotlin.experimental.inv
import kotlin.experimental.or
import org.json.JSONArray
import org.json.JSONObject

/**
 * classId is read only by convert, so every other override behaves the same whatever id the
 * instance was built with.
 */
class CodecAdapter(private val classId: Int) : ActionBarDrawerToggle.Delegate,
    CorruptionHandler<Any>, CreationExtras.Key<Any>,
    MediaCodecUtil.MediaCodecListCompat, VideoSink.Listener, OggSeeker,
    SubtitleParser.Factory, ProfileInstaller.DiagnosticsCallback, CoroutineContext.Key<CoroutineContext.Element>,
    ModelLoaderFactory<Any, Any>, Lifecycle, FactoryPools.Resetter<Any>,
    InitContinuation, RefreshContinuation {

    /**
     * Both codec methods delegate to the platform MediaCodecList, so valid indices run from 0 to
     * getCodecCount() minus one, and anything outside that range fails as the platform decides.
     */
    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo {
        return MediaCodecList.getCodecInfoAt(index)
    }

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    /**
     * read always reports -1 and startSeek ignores its target, so this seeker never produces a
     * seek position; createSeekMap likewise reports the stream as unseekable.
     */
    override fun read(input: DefaultExtractorInput): Long {
        return -1L
    }

    override fun startSeek(targetGranule: Long) {
    }

    override fun getCueReplacementBehavior(format: Format): Int {
        return 1
    }

    /**
     * supportsFormat rejects every format, so callers that check it first never reach create,
     * which throws for any input.
     */
    override fun supportsFormat(format: Format): Boolean {
        return false
    }

    override fun create(format: Format): SubtitleParser {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun convert(
        `object`: Any,
    ): Any? {
        // classId picks the output: 0 turns a PipelineJob into a Bundle, 26 turns an
        // AssistantResult into a JSONObject, 27 turns UploadStats into a HashMap, and any other id
        // turns a List into its string form, e.g. listOf(1, null, "a") gives "[1, null, a]".
        // Passing an object of the wrong type throws ClassCastException at the cast.
        when (classId) {
            0 -> {
                val job = `object` as PipelineJob
                // The keys written here are the ones convertBack reads. key_initial_delay is
                // always written, so a Bundle from this branch is read back with its stored
                // schedule rather than JobSchedule.DEFAULT.
                return Bundle().apply {
                    putLong(
                        "com.welnevo.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_ID",
                        job.id
                    )
                    putString(
                        "com.welnevo.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_TASK",
                        job.task
                    )
                    putLong(
                        "key_initial_delay",
                        job.jobSchedule.initialDelay
                    )
                    putLong(
                        "key_repeat_period",
                        job.jobSchedule.repeatPeriod
                    )
                    putLong(
                        "key_last_successful_execution_time",
                        job.jobSchedule.lastSuccessfulExecutionTime
                    )
                    putInt(
                        "key_repeat_count",
                        job.jobSchedule.repeatCount
                    )
                    putLong(
                        "key_schedule_execution_time",
                        job.jobSchedule.scheduleExecutionTime
                    )
                    putInt(
                        "key_current_execution_count",
                        job.jobSchedule.currentExecutionCount
                    )
                }
            }
            26 -> {
                return (`object` as AssistantResult).run {
                    JSONObject().apply {
                        val jsonArray = JSONArray()
                        for (assistantResult in assistantResults) {
                            // Each entry's toJson() output is turned into a string and parsed into
                            // a new JSONObject, so the array holds fresh objects built from that
                            // text.
                            jsonArray.put(JSONObject(assistantResult.toJson().toString()))
                        }
                        put("assistant_results", jsonArray)
                        put("assistant_entity_id", assistantEntityId)
                    }
                }
            }
            27 -> {
                return (`object` as UploadStats).run {
                    // Optional fields are only added when present
                    HashMap<String, Any?>().apply {
                        put("SP_UL_TTS", tts)
                        put("SP_UL_SPEED", speed)
                        put("SP_UL_SPEED_TRIMMED", speedTrimmed)
                        put("SP_UL_SIZE", size)
                        time?.let { put("SP_UL_TIME", it) }
                        fileSizes?.let { put("SP_UL_FILESIZES", it) }
                        times?.let { put("SP_UL_TIMES", it) }
                        put("SP_UL_IP", ip)
                        put("SP_UL_HOST", host)
                        put("SP_UL_THREADS", threads)
                        put("SP_UL_CDN", cdn)
                        put("SP_UL_UNRELIABLE", unreliable)
                        events?.let { put("SP_UL_EVENTS", it) }
                        put("SP_UL_MONITOR_TYPE", monitorType)
                        put("SP_UL_SPEED_BUFF", speedBuff)
                        put("SP_UL_SPEED_TRIMMED_BUFF", speedTrimmedBuff)
                    }
                }
            }

            else -> return (`object` as List<*>).map { it.toString() }.toString()
        }
    }


    override fun convertBack(`object`: Any?): Any {
        // The cast throws for anything but a Bundle. A missing id key reads as 0L, and a missing
        // task becomes an empty task string.
        val bundle = `object` as Bundle
        val id = bundle.getLong("com.welnevo.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_ID")
        val task = bundle.getString("com.welnevo.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_TASK") ?: ""
        // Only the presence of key_initial_delay decides whether a schedule was stored. If it is
        // absent, the other schedule keys are ignored even if they are present.
        val jobSchedule = if (bundle.containsKey("key_initial_delay")) {
            JobSchedule(
                initialDelay = bundle.getLong("key_initial_delay"),
                repeatPeriod = bundle.getLong("key_repeat_period"),
                repeatCount = bundle.getInt("key_repeat_count"),
                lastSuccessfulExecutionTime = bundle.getLong(
                    "key_last_successful_execution_time"
                ),
                scheduleExecutionTime = bundle.getLong("key_schedule_execution_time"),
                currentExecutionCount = bundle.getInt("key_current_execution_count"),
            )
        } else {
            JobSchedule.DEFAULT
        }

        return PipelineJob(
            id = id,
            task = task,
            jobSchedule = jobSchedule,
        )
    }

    override fun reset(element: Any) {
    }

    override fun onDiagnosticReceived() {
    }

    override fun onResultReceived(resultCode: Int, resultData: Any?) {
    }

    /**
     * getWeight and isItalic accept only a FontsContractCompat.FontInfo and throw
     * ClassCastException for any other object.
     */
    fun getWeight(obj: Any): Int {
        return (obj as FontsContractCompat.FontInfo).mWeight
    }

    fun isItalic(obj: Any): Boolean {
        return (obj as FontsContractCompat.FontInfo).mItalic
    }

    override fun build(factory: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        // The returned loader wraps whatever GlideUrl-to-InputStream loader the given factory
        // builds, so loading depends on that loader being registered.
        return StringLoader(factory.build(GlideUrl::class.java, InputStream::class.java), 1)
    }

    fun isPrecomputedText(text: Spannable): Boolean {
        return false
    }

    override fun addListener(listener: LifecycleListener) {
        // Listeners get onStart at once and are not stored, so removeListener has nothing to undo
        // and no later lifecycle events reach them.
        listener.onStart()
    }

    override fun removeListener(listener: LifecycleListener) {
    }

    override fun handleCorruption(e: CorruptionException): Any {
        // Rethrowing means corrupted data is never replaced by a default value, and the read that
        // hit the corruption fails with the same exception.
        throw e
    }

    override fun isFeatureSupported(feature: String, mime: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        // Only the pair secure-playback and video/avc reports true; every other feature or MIME
        // type reports unsupported, and isFeatureRequired never requires any feature.
        return "secure-playback" == feature && "video/avc" == mime
    }

    override fun isFeatureRequired(feature: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return false
    }

    override fun createSeekMap(): SeekMap {
        return SeekMap.Unseekable(-9223372036854775807L)
    }

    fun createTrackSelections(definitions: Array<ExoTrackSelection.Definition?>, bandwidthMeter: BandwidthMeter): Array<ExoTrackSelection?> {
        // The checkpoint lists are indexed in step with definitions and are used only for entries
        // with two or more tracks.
        val allCheckpoints = AdaptiveTrackSelection.`_access$000`(definitions)
        val result = arrayOfNulls<ExoTrackSelection?>(definitions.size)
        for (i in definitions.indices) {
            val definition = definitions[i]
            if (definition != null) {
                val tracks = definition.tracks
                // A null definition or one with no tracks leaves a null slot at index i, which
                // keeps result aligned with definitions. A single track gives a
                // FixedTrackSelection, e.g. tracks [3] always selects track 3.
                if (tracks.isNotEmpty()) {
                    result[i] = if (tracks.size == 1) {
                        FixedTrackSelection(definition.group, intArrayOf(tracks[0]))
                    } else {
                        val maxDurationForQualityDecreaseUs: Long = 25000
                        val group = definition.group
                        val type = definition.type
                        // The !! operators throw NullPointerException if the checkpoint helper
                        // returned null or has no list at this index.
                        val checkpoints: ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint> = allCheckpoints!!.get(i)
                        AdaptiveTrackSelection(
                                group,
                                tracks,
                                type,
                                bandwidthMeter,
                                10000,
                                maxDurationForQualityDecreaseUs,
                                maxDurationForQualityDecreaseUs.toDouble().toLong(),
                                1279,
                                719,
                                0.7f,
                                0.75f,
                                checkpoints!!,
                                SystemClock.DEFAULT)
                    }
                } else null
            } else null
        }
        return result
    }

    companion object {
        @JvmStatic
        fun computeFileSignature(obj: File, str: String, appVersion: String): String? {
            // Any failure outside the file read, such as SHA-256 being unavailable, makes the
            // whole method return null.
            return try {
                var fileHash = "0"
                try {
                    val md = CRC32()
                    // The file is fed to CRC32 in 64 KiB chunks. fileHash is set only after the
                    // loop ends, so a failure partway through the read leaves it at "0" rather
                    // than a partial CRC.
                    FileInputStream(obj).buffered().use { fi ->
                        var n: Int
                        val buf = ByteArray(65536)
                        while ((fi.read(buf).also { n = it }) != -1) {
                            md.update(buf, 0, n)
                        }
                        // %08x pads the CRC to eight lowercase hex digits, e.g. 0x1a2b becomes
                        // 00001a2b.
                        fileHash = String.format("%08x", md.value)
                    }
                } catch (e: Exception) {
                    // Use default fileHash
                }
                // fileHash is never empty, so input and bytes are never empty and the one-byte
                // fallback below is not used. Kotlin's toByteArray encodes as UTF-8.
                val input = "$str$fileHash$appVersion"
                val bytes = input.toByteArray()
                var p = if (bytes.isEmpty()) ByteArray(1) else ByteArray(bytes.size)
                // Each byte is rotated by its position modulo 8 and inverted before hashing
                for (index in bytes.indices) {
                    // Worked values: at index 0, 'a' (0x61) ORs to 0x61 and inverts to 0x9E. At
                    // index 1, 0x61 rotates within eight bits to 0xB0 and inverts to 0x4F.
                    // Negative bytes are sign-extended by toInt, so any negative byte at index 0
                    // ends up as 0x00.
                    val i = index % 8
                    val b = bytes[index].toInt()
                    p[index] =
                        (Integer.rotateLeft(b, 8 - i).toByte() or Integer.rotateRight(b, i).toByte())
                            .inv()
                }
                val md = MessageDigest.getInstance("SHA-256")
                val hashBytes = md.digest(p)
                // The 32-byte digest becomes 64 hex characters, formatted in upper case and then
                // lowercased with the default locale.
                val signature = hashBytes.joinToString("") {
                    String.format("%02X", it)
                }.lowercase(Locale.getDefault())
                signature
            } catch (e: Exception) {
                null
            }
        }
    }
}
