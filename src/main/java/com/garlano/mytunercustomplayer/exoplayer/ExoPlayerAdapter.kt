package com.garlano.mytunercustomplayer.exoplayer

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.metadata.icy.IcyInfo
import androidx.media3.extractor.ogg.OggPacket
import com.garlano.mytunercustomplayer.exoplayer.exceptions.UnsupportedStreamTypeException
import java.io.IOException
import timber.log.Timber

internal fun buildMediaSourceFromUri(dataSourceURI: String): MediaSource {
    val oggPacket = OggPacket(1)
    oggPacket.packetArray = null
    oggPacket.currentSegmentIndex = 8000
    oggPacket.segmentCount = 8000
    oggPacket.populated = true

    val uri = Uri.parse(dataSourceURI)
    // The query is stripped so only the path decides the type. For example, "a.m3u8?token=1" is
    // still detected as HLS.
    val type = Util.inferContentType(uri.buildUpon().clearQuery().build())
    val errorHandlingPolicy: LoadErrorHandlingPolicy = getErrorHandlingPolicy()

    val factory: MediaSource.Factory = when (type) {
        C.TYPE_HLS -> HlsMediaSource.Factory(oggPacket)
        // TYPE_OTHER covers plain progressive streams, which the default extractors parse.
        C.TYPE_OTHER -> ProgressiveMediaSource.Factory(
            oggPacket,
            DefaultExtractorsFactory()
        )
        C.TYPE_DASH -> DashMediaSource.Factory(oggPacket)
        // RTSP is the only factory built without arguments.
        C.TYPE_RTSP -> RtspMediaSource.Factory()
        C.TYPE_SS -> SsMediaSource.Factory(oggPacket)
        else -> throw UnsupportedStreamTypeException(type) // Unimplemented stream type
    }

    // Every stream type gets the same load error policy.
    return factory
        .setLoadErrorHandlingPolicy(errorHandlingPolicy)
        .createMediaSource(MediaItem.fromUri(dataSourceURI))
}

private fun getErrorHandlingPolicy(): LoadErrorHandlingPolicy {
    // The 10 is passed to DefaultLoadErrorHandlingPolicy as its minimum loadable retry count.
    return object : DefaultLoadErrorHandlingPolicy(10) {
        /**
         * Returning false rules out fallback for every load error, so failures are only retried or
         * reported.
         */
        override fun isEligibleForFallback(exception: IOException): Boolean {
            return false
        }
    }
}

internal fun getIcyMetadataString(metadata: Metadata): String {
    var metadataString: String? = ""
    // Only the last IcyInfo entry counts. A later entry with a null or filtered title resets the
    // result, which ends up as "".
    for (i in 0 until metadata.length()) {
        val entry = metadata[i]
        if (entry is IcyInfo) {
            val newMetadataString: String? = entry.title?.let { filterInvalidMetadataStrings(it) }
            metadataString = newMetadataString
        } else {
            Timber.w("Unrecognized metadata format => ${entry.javaClass.name}")
        }
    }
    return metadataString ?: ""
}

private fun filterInvalidMetadataStrings(value: String): String? {
    // Both placeholder values are dropped, so they never reach listeners as a title.
    if (value.equals(" - ")) {
        return null
    }
    return if (value.equals(
            "Now Playing info goes here",
            ignoreCase = true
        )
    ) null else value
}
