/*
 * Feeds MyTunerPlaylistParser playlists served by PlaylistServer and checks the ParseResult it
 * returns. The checks cover the result type, the direct stream URLs, the nested playlist URLs
 * resolved against the fetched URL, and the failing URL on error.
 */
package com.garlano.ituner.media.service2.dependencies.streams.parser

import android.app.Application
import com.garlano.ituner.media.service2.dependencies.streams.PlaylistServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyTunerPlaylistParserTest {

    private val parser = MyTunerPlaylistParser()

    /** A PLS playlist: direct streams (mms rewritten to http, rtmp dropped) and nested playlists. */
    @Test
    fun plsGivesDirectStreamsAndNestedPlaylists() {
        // Four entries: the mms one is expected back as http, the rtmp one not at all, the
        // relative relay.m3u as a nested playlist and the http mp3 as a direct stream.
        val pls = "[playlist]\nFile1=mms://radio.example/live\nFile2=rtmp://radio.example/live\n" +
                "File3=relay.m3u\nFile4=http://radio.example/hi.mp3\nNumberOfEntries=4\n"
        PlaylistServer(mapOf("/station.pls" to pls)).use { server ->
            val result = parser.parsePlaylist(server.url("/station.pls"))

            assertEquals(ParseResult.RESULT_SUCCESS, result.resultType)
            assertEquals(listOf("http://radio.example/live", "http://radio.example/hi.mp3"), result.directStreams)
            // relay.m3u is resolved against the playlist's own URL, so it points at the test
            // server.
            assertEquals(listOf(server.url("/relay.m3u")), result.playlistStreams)
        }
    }

    /** A playlist that can't be fetched is an error for its url; a plain stream url is skipped. */
    @Test
    fun unreadablePlaylistIsAnErrorAndAPlainStreamIsSkipped() {
        PlaylistServer(emptyMap()).use { server ->
            val missing = server.url("/gone.m3u")
            // The empty map makes the server answer 404 for this path.
            val result = parser.parsePlaylist(missing)

            assertEquals(ParseResult.RESULT_ERROR, result.resultType)
            assertEquals(missing, result.failingUri)
            // A URL ending in .aac is expected to be skipped, not reported as an error.
            assertEquals(ParseResult.RESULT_SKIPPED, parser.parsePlaylist("http://radio.example/live.aac").resultType)
        }
    }
}
