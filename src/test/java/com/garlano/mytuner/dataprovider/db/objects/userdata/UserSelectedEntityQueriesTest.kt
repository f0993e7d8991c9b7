package com.garlano.mytuner.dataprovider.db.objects.userdata

import android.app.Application
import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSelectedEntityQueriesTest {

    @Test
    fun favouritesAreAddedInOrderAndAPodcastLeavesWithItsLastFavourite() {
        val context = RuntimeEnvironment.getApplication()
        val session = DaoMaster(DaoMaster.DevOpenHelper(context, null).writableDb).newSession()
        session.gdaoRadioDao.insert(GDAORadio(7, 1, "Music City Country", "", false, false, false, "", "", "AVAILABLE", 1))
        val radio = Radio.get(session, 7)!!
        val podcast = Podcast(70, "Honky Tonk Stories", null, "Front Porch Media", "https://img.example/600x600b.jpg")

        assertTrue(UserSelectedEntityQueries.toggleAsFavoriteAndSync(context, session, radio))
        assertTrue(UserSelectedEntityQueries.toggleAsFavoriteAndSync(context, session, podcast))

        // The newest favourite has the highest order and comes first.
        assertEquals(listOf(70L, 7L), UserSelectedEntityQueries.getAllFavorites(session).map { it.selectable.objectId })
        assertEquals(listOf(2, 1), UserSelectedEntityQueries.getAllFavorites(session).map { it.order })
        assertNotNull(Podcast.get(session, 70))

        assertFalse(UserSelectedEntityQueries.toggleAsFavoriteAndSync(context, session, podcast))
        assertEquals(listOf<Any>(radio), UserSelectedEntityQueries.getAllFavorites(session).map { it.selectable })
        assertNull(Podcast.get(session, 70))
    }

    @Test
    fun removingARadioKeepsTheFavouritePodcastThatSharesItsId() {
        val context = RuntimeEnvironment.getApplication()
        val session = DaoMaster(DaoMaster.DevOpenHelper(context, null).writableDb).newSession()
        session.gdaoRadioDao.insert(GDAORadio(7, 1, "Music City Country", "", false, false, false, "", "", "AVAILABLE", 1))
        val podcast = Podcast(7, "Honky Tonk Stories", null, "Front Porch Media", "https://img.example/600x600b.jpg")
        UserSelectedEntityQueries.toggleAsFavoriteAndSync(context, session, Radio.get(session, 7)!!)
        UserSelectedEntityQueries.toggleAsFavoriteAndSync(context, session, podcast)

        // The reorder screen saves the ids it removed with the favourites it still shows.
        val kept = UserSelectedEntityQueries.getAllFavorites(session).filter { it.selectable is Podcast }
        UserSelectedEntityQueries.changeFavoritesAndSync(context, session, listOf(7L), kept)

        assertEquals(
            listOf(UserSelectedEntity.MediaType.PODCAST to 7L),
            UserSelectedEntityQueries.getAllFavorites(session).map { it.selectable.selectedEntityType to it.selectable.objectId }
        )
    }
}
