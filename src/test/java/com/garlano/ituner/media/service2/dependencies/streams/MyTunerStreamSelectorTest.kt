/*
 * Runs the stream selector over two wrappers. The first points at a playlist on a loopback
 * PlaylistServer and the second at a direct stream URL. Three calls to loadNextStream each yield
 * one stream, and a fourth call, made after every stream is used, is checked only by its result
 * type. The OnSelectorEvent listener records each wrapper whose reading ended.
 */
package com.garlano.ituner.media.service2.dependencies.streams

import android.app.Application
import com.garlano.ituner.media.service2.dependencies.streams.parser.MyTunerPlaylistParser
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper
import com.garlano.mytuner.dataprovider.db.objects.URLWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * After a stream error the presenter asks the selector for the next stream: the streams of a
 * station's playlist come first, then the next wrapper, then the "no stream left" result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyTunerStreamSelectorTest {

    @Test
    fun nextStreamAfterErrorWalksThePlaylistThenTheNextWrapper() {
        PlaylistServer(mapOf("/live.m3u" to "#EXTM3U\nfirst.mp3\nsecond.mp3\n")).use { server ->
            val playlistWrapper = StreamWrapper(URLWrapper(server.url("/live.m3u")))
            // This URL is expected back unchanged as the third stream, after both playlist
            // entries.
            val directWrapper = StreamWrapper(URLWrapper("http://127.0.0.1:1/backup.aac"))
            val ended = mutableListOf<StreamWrapper>()
            val events = object : StreamSelector.OnSelectorEvent {
                override fun onBeginSelector() {}
                override fun onBeginReadingWrapper(wrapper: StreamWrapper) {}
                override fun onEndReadingWrapper(wrapper: StreamWrapper) { ended.add(wrapper) }
            }
            val selector = MyTunerStreamSelector(MyTunerPlaylistParser())
            selector.prepare(listOf(playlistWrapper, directWrapper))

            val picked = List(3) { selector.loadNextStream(events).selectedStream }
            val exhausted = selector.loadNextStream(events)

            // The playlist's entries come out last entry first, second.mp3 before first.mp3, each
            // resolved against the playlist's URL on the test server.
            assertEquals(listOf(server.url("/second.mp3"), server.url("/first.mp3"), "http://127.0.0.1:1/backup.aac"), picked)
            assertEquals(listOf(playlistWrapper, directWrapper), ended)
            // After three streams the fourth call must report result type 1 rather than another
            // stream.
            assertEquals(1, exhausted.resultType)
        }
    }
}
