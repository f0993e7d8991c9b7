package com.tordato.countryradios.screens.favoritesrecents

import android.content.Intent
import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.await
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.common.`UiGenericEvent$UserSelectableChanged`
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The favourites tab: favourites newest first, a star tapped again removes one, recents apart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class FavoritesRecentsViewModelTest {

    @Test
    fun favouritesFollowTheStarAndAChangeElsewhereIsHeard() {
        val session = (RuntimeEnvironment.getApplication() as MyApplication).daoSession
        val repository = UserContentRepository()
        for (id in 1L..3L) {
            session.gdaoRadioDao.insert(GDAORadio(id, id, "Country $id", "", false, false, false, "", "", "AVAILABLE", 1))
        }
        repository.setIsFavorite(Radio.get(session, 1L)!!, true)
        repository.setIsFavorite(Radio.get(session, 2L)!!, true)
        repository.createRecent(Radio.get(session, 3L)!!)
        val viewModel = FavoritesRecentsViewModel()

        viewModel.reloadFavorites()
        val favourites = await { (viewModel.favorites.value as? AppAsyncRequest.Success)?.data }
        assertEquals(listOf(2L, 1L), favourites.map { it.objectId })

        viewModel.reloadRecents()
        assertEquals(listOf(3L), await { (viewModel.recents.value as? AppAsyncRequest.Success)?.data }.map { it.objectId })

        // Tapping the star of a favourite removes it.
        assertFalse(runBlocking { viewModel.toggleFavorite(favourites[0]) })
        viewModel.reloadFavorites()
        assertEquals(listOf(1L), await {
            (viewModel.favorites.value as? AppAsyncRequest.Success)?.data?.takeIf { it.size < 2 }
        }.map { it.objectId })

        // A favourite changed on another screen reaches the lists as a generic event.
        viewModel.handleEvent(Intent("com.garlano.mytuner.events.USER_SELECTED_UPDATE"))
        assertSame(`UiGenericEvent$UserSelectableChanged`.INSTANCE, await { viewModel.genericEvent.value })
    }
}
