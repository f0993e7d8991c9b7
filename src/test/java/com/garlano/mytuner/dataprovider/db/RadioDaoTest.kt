package com.garlano.mytuner.dataprovider.db

import android.app.Application
import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.Stream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RadioDaoTest {

    @Test
    fun radioWithItsStreamsRoundTrips() {
        val context = RuntimeEnvironment.getApplication()
        val session = DaoMaster(DaoMaster.DevOpenHelper(context, null).writableDb).newSession()
        session.gdaoCountryDao.insert(GDAOCountry(1, "United States", "US", "", true, true))
        session.gdaoRadioDao.insert(
            GDAORadio(7, 1, "Music City Country", "https://img.example/radios/7.png", false, true, false,
                "US", "music-city", "AVAILABLE", 1)
        )
        session.gdaoStreamDao.insert(GDAOStream(2, 7, "https://s.example/low.aac", 64, 2, ""))
        session.gdaoStreamDao.insert(GDAOStream(1, 7, "https://s.example/high.mp3", 128, 1, "{\"type\":\"mp3\",\"ssl\":\"1\"}"))
        session.clear()

        val radio = Radio.get(session, 7)!!
        assertEquals("Music City Country", radio.title)
        assertEquals("https://img.example/tvos_radios/7.png", radio.imageURL)
        // By rank, each with its stored parameters as a query string.
        assertEquals(
            listOf("https://s.example/high.mp3?type=mp3&ssl=1", "https://s.example/low.aac"),
            radio.urls.map { it.popNextUnresolvedOrNull()!!.singleURL }
        )
        assertEquals(listOf(1L, 2L), radio.urls.map { it.streamId })
        assertEquals(7L, Stream.get(session, 2)!!.radio)
        // No city for this radio: the subtitle falls back to the country's name.
        assertEquals("United States", radio.getSubTitle(null))
    }

    @Test
    fun aRadioListLimitKeepsItsTopRankedVisibleRadios() {
        val context = RuntimeEnvironment.getApplication()
        val session = DaoMaster(DaoMaster.DevOpenHelper(context, null).writableDb).newSession()
        // Ranked 3, 1 (hidden), 2 and 4 in list 5.
        listOf(7L to 3L, 8L to 1L, 9L to 2L, 10L to 4L).forEach { (id, rank) ->
            session.gdaoRadioDao.insert(GDAORadio(id, id, "Radio $id", "", id == 8L, false, false, "", "", "AVAILABLE", 1))
            session.gdaoRadioListDetailDao.insert(GDAORadioListDetail(rank, id, 5))
        }

        assertEquals(listOf(9L, 7L), Radio.getAllForRadioList(session, 5, 2).map { it.id })
    }
}
