package com.garlano.ituner.media.service2

import android.app.Notification
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.waitFor
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.MetadataAPI
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStreamDao
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.sun.net.httpserver.HttpServer
import com.tordato.countryradios.RelayedMediaController
import com.tordato.countryradios.RelayedMediaSession
import java.net.InetAddress
import java.time.Duration
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import mytuner.backend.MyTunerBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Playing a station through the playback service's session: the presenter hands the station's
 * first stream to ExoPlayer; when that stream fails the next one is tried, and when none is left
 * the session shows the load error, the station still in the service's notification. The song the
 * backend gives for a station stays in the session's metadata while that station plays or pauses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class MediaService2Test {

    @Test
    fun stationPlaysThroughItsStreamsInTurnThenShowsTheError() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val requested = CopyOnWriteArrayList<String>()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                requested.add(exchange.requestURI.path)
                // Not audio: the player can't read it, as with a broken stream
                val body = ByteArray(4096) { 0x55 }
                exchange.responseHeaders.add("Content-Type", "audio/mpeg")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
                exchange.close()
            }
            start()
        }
        try {
            val dao = app.daoSession.gdaoStreamDao
            val streams = dao.queryBuilder().where(GDAOStreamDao.Properties.Radio.eq(1001L)).list()
            streams.forEach {
                it.url = "http://127.0.0.1:${server.address.port}/${it.id}.mp3"
                dao.update(it)
            }
            val expected = Radio.get(app.daoSession, 1001L)!!.urls.map { "/${it.streamId}.mp3" }

            // Online: a stream that fails is a load error, not a lost network
            goOnline(app)
            val (service, session) = startedService()
            val controller = session.controller
            // Robolectric has no media session service to carry a controller's command to the
            // session, so the command is handed to the session's callback as that service would.
            sessionCallback(session).onPlayFromMediaId("Radio:1001", Bundle().apply { putString("tordato.STATISTICS", "TEST") })

            val deadline = System.currentTimeMillis() + 30_000
            while (controller.playbackState?.state != PlaybackStateCompat.STATE_ERROR && System.currentTimeMillis() < deadline) {
                // The player's own thread waits on the clock, which moves only as the test moves it
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(20)
            }

            assertEquals(PlaybackStateCompat.STATE_ERROR, controller.playbackState.state)
            assertEquals("PLAYABLE_LOAD_ERROR", controller.playbackState.errorMessage)
            assertEquals(2, expected.size)
            assertEquals(expected, requested.distinct())
            val notification = shadowOf(service).lastForegroundNotification!!
            assertEquals("Music City Country", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        } finally {
            server.stop(0)
        }
    }

    // The relay carries the session's metadata to its controller, as the system's service does
    @Test
    @Config(shadows = [RelayedMediaSession::class, RelayedMediaController::class])
    fun songStaysForItsStationThroughPauseAndPlayButNotForAnother() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val backend = MyTunerBackend(0, MyTunerBackend.DEFAULT_DATA_FILE).apply { start() }
        // Frames of silent MPEG audio (128 kbit/s, 44.1 kHz): a stream the player prepares and plays
        val frame = ByteArray(417).apply { this[0] = 0xFF.toByte(); this[1] = 0xFB.toByte(); this[2] = 0x90.toByte() }
        val audio = ByteArray(frame.size * 2000).also { for (i in 0 until 2000) frame.copyInto(it, i * frame.size) }
        val streams = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                exchange.responseHeaders.add("Content-Type", "audio/mpeg")
                exchange.sendResponseHeaders(200, audio.size.toLong())
                exchange.responseBody.write(audio)
                exchange.close()
            }
            start()
        }
        try {
            API.baseUrl = backend.baseUrl()
            API.init(app)
            Preferences.setDeviceToken(API.registerDevice("countryradios", "1.0")!!.get(10, TimeUnit.SECONDS).deviceToken)
            System.setProperty(MetadataAPI.METADATA_API_BASE_URL_PROPERTY, backend.baseUrl())
            MetadataAPI.init(app, app.getString(R.string.metadata_api_secret))
            val dao = app.daoSession.gdaoStreamDao
            dao.loadAll().forEach {
                it.url = "http://127.0.0.1:${streams.address.port}/${it.id}.mp3"
                dao.update(it)
            }
            goOnline(app)
            val session = startedService().second
            val controller = session.controller
            val callback = sessionCallback(session)
            val subtitle = { controller.metadata?.description?.subtitle?.toString() }
            val song = "Dolly Sample — Mountain Song"
            callback.onPlayFromMediaId("Radio:1001", Bundle())
            assertEquals(song, waitFor { subtitle()?.takeIf { it == song } })

            callback.onPause()
            assertNotNull(waitFor { controller.playbackState?.takeIf { it.state == PlaybackStateCompat.STATE_PAUSED } })
            assertEquals(song, subtitle())
            callback.onPlay()
            assertNotNull(waitFor { controller.playbackState?.takeIf { it.state == PlaybackStateCompat.STATE_PLAYING } })
            assertEquals(song, subtitle())

            callback.onPlayFromMediaId("Radio:1002", Bundle())
            assertNotNull(waitFor { controller.metadata?.description?.mediaId?.takeIf { it == "Radio:1002" } })
            assertNotEquals(song, subtitle())
        } finally {
            System.clearProperty(MetadataAPI.METADATA_API_BASE_URL_PROPERTY)
            streams.stop(0)
            backend.stop()
        }
    }

    @Test
    fun blankSearchWithNoStationsStoredPlaysNothing() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // As on a fresh install: no stations are stored yet
        app.daoSession.gdaoRadioDao.deleteAll()
        val service = startedService().first
        val presenter = MediaService2::class.java.getDeclaredField("presenter")
            .apply { isAccessible = true }.get(service) as MediaService2Presenter
        presenter.playFromSearchQuery("")
    }

    private fun goOnline(app: MyApplication) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The playback service, created as the system does, and its session. */
    private fun startedService(): Pair<MediaService2, MediaSessionCompat> {
        val service = Robolectric.buildService(MediaService2::class.java).create().get()
        return service to MediaService2::class.java.getDeclaredField("session")
            .apply { isAccessible = true }.get(service) as MediaSessionCompat
    }

    private fun sessionCallback(session: MediaSessionCompat): MediaSessionCompat.Callback {
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(session)
        val getCallback = Class.forName("android.support.v4.media.session.MediaSessionCompat\$MediaSessionImpl")
            .getMethod("getCallback").apply { isAccessible = true }
        return getCallback.invoke(impl) as MediaSessionCompat.Callback
    }
}
