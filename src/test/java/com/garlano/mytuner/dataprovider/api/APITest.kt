package com.garlano.mytuner.dataprovider.api

import android.app.Application
import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.Setting
import com.garlano.mytuner.dataprovider.helpers.openudid.OpenUDIDFuture
import java.util.Date
import java.util.concurrent.TimeUnit
import mytuner.backend.MyTunerBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The API client against the stand-in backend, serving stubs/mytuner-backend/data.json.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class APITest {

    private lateinit var backend: MyTunerBackend
    private lateinit var session: DaoSession

    @Before
    fun setUp() {
        backend = MyTunerBackend(0, MyTunerBackend.DEFAULT_DATA_FILE)
        backend.start()
        API.baseUrl = backend.baseUrl()
        val context = RuntimeEnvironment.getApplication()
        API.init(context)
        session = DaoMaster(DaoMaster.DevOpenHelper(context, null).writableDb).newSession()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun registeredDevice(): String =
        API.registerDevice("countryradios", "1.0")!!.get(10, TimeUnit.SECONDS).deviceToken!!

    @Test
    fun searchGivesIdsThenFullResultsAndTakesFeedback() {
        API.updateRadios(session, 0, "countryradios", "1.0", "en_US")

        val short = API.search2("country", "countryradios", "US", "en_US", "dt")!!
        // Visible radios whose name holds the word, the requested country's first, each by rank.
        assertEquals(listOf(1001L, 1003L, 2001L), short.stations)
        assertEquals(listOf(7002L, 7003L), short.podcasts.map { it.id })

        val full = API.searchSingle(session, "texas country", "countryradios", "US", "en_US", "dt")
        assertEquals(listOf("Texas Country Roads"), full.map { it.title })
        assertTrue(full[0] is Radio)

        API.searchFeedback("countryradios", short.searchUuid!!, 2, API.SearchFeedbackObjectType.RADIO, 1003)!!
            .get(10, TimeUnit.SECONDS)
        val feedback = backend.received["feedback"]!!.single()
        assertEquals("radio", feedback.get("clicked_object_type").asString)
        assertEquals(1003L, feedback.get("clicked_object_id").asLong)
    }

    @Test
    fun podcastEpisodesComeNewestFirstAndPlayTheirMediaUrl() {
        val info = API.getPodcastInfo(7001)!!
        assertEquals("Front Porch Media", info.artistName)

        val episodes = API.getPodcastEpisodes(7001)!!
        assertEquals(listOf("Songwriters Night", "The First Stage"), episodes.map { it.title })
        val episode = PodcastEpisode(episodes[0], 7001, info.artworkUrl)
        assertEquals("https://media.radio.example/7001/2.mp3",
            episode.urls.single().popNextUnresolvedOrNull()!!.singleURL)
    }

    @Test
    fun errorAnswersGiveNothing() {
        assertNull(API.getPodcastEpisodes(9999))
        assertNull(API.getPodcastInfo(9999))

        val unknownDevice = API.registerPushToken("countryradios", "not-registered", "fcm", null)
            .get(10, TimeUnit.SECONDS)
        assertEquals(401, unknownDevice.errorCode)
        val known = API.registerPushToken("countryradios", registeredDevice(), "fcm", null)
            .get(10, TimeUnit.SECONDS)
        assertEquals(0, known.errorCode)
        assertEquals("fcm", backend.received["push-token"]!!.single().get("firebase_push_token").asString)
    }

    @Test
    fun homeTabsHoldTheCountrysRadiosAndPodcasts() {
        val home = API.getHomeTabs("countryradios", "CA", "en_CA", "dt", "AUTO").get(10, TimeUnit.SECONDS)
        assertEquals(listOf("TOP_STATIONS", "PODCASTS"), home.tabs.map { it.key })
        assertEquals(listOf(2001L), home.tabs[0].tabItems!!.map { it.radioId })
        assertEquals(listOf("Northern Twang"), home.tabs[1].tabItems!!.map { it.podcast!!.name })
    }

    @Test
    fun updateRadiosWritesChangedRadiosAndTheServerTimestamp() {
        assertTrue(API.updateRadios(session, 1765500000, "countryradios", "1.0", "en_US"))

        assertEquals(listOf(1001L, 1002L), Radio.getAll(session).map { it.id })
        assertEquals(1765700000L, Setting.getLongSetting(session, Setting.SETTING_SERVER_TIMESTAMP, 0))
        assertEquals("en_US", Setting.getStringSetting(session, Setting.SETTING_CURRENT_LOCALE))
    }

    @Test
    fun statisticsAreSentOnceThenDeleted() {
        AppUsageEvent.createSessionStartupEvent(session, "s1", Date(1_700_000_000_000))
        AppUsageEvent.createSessionEndEvent(session, "s1", Date(1_700_000_600_000))

        assertTrue(API.sendStatistics(session, "countryradios", "1.0", registeredDevice(), ""))

        val usage = backend.received["stats"]!!.single().getAsJsonArray("app_usage")
        assertEquals(1, usage.size())
        assertTrue(usage[0].asJsonObject.has("end_date"))
        assertTrue(AppUsageEvent.getAll(session)!!.isEmpty())
    }

    @Test
    fun theDeviceIdIsGivenToEveryGet() {
        val future = OpenUDIDFuture(RuntimeEnvironment.getApplication())
        val id = future.get(1, TimeUnit.SECONDS)
        assertEquals(id, future.get(1, TimeUnit.SECONDS))
        assertEquals(id, future.get())
    }

    @Test
    fun statisticsStayWhenTheServerRefusesThem() {
        AppUsageEvent.createSessionStartupEvent(session, "s1", Date(1_700_000_000_000))

        assertFalse(API.sendStatistics(session, "countryradios", "1.0", "not-registered", ""))

        assertEquals(1, AppUsageEvent.getAll(session)!!.size)
    }
}
