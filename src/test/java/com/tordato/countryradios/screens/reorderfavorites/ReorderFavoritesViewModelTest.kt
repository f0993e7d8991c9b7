package com.tordato.countryradios.screens.reorderfavorites

import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.await
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Reordering favourites: the list as shown is saved top first, the removed ones are gone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class ReorderFavoritesViewModelTest {

    @Test
    fun savedOrderIsTheShownOrderWithoutTheRemovedOnes() {
        val session = (RuntimeEnvironment.getApplication() as MyApplication).daoSession
        val repository = UserContentRepository()
        for (id in 1L..3L) {
            session.gdaoRadioDao.insert(GDAORadio(id, id, "Country $id", "", false, false, false, "", "", "AVAILABLE", 1))
            repository.setIsFavorite(Radio.get(session, id)!!, true)
        }
        val viewModel = ReorderFavoritesViewModel()

        viewModel.loadFavorites()
        val shown = await { (viewModel.favorites.value as? AppAsyncRequest.Success)?.data }
        // Newest favourite first.
        assertEquals(listOf(3L, 2L, 1L), shown.map { it.selectable.objectId })

        // The user drags the oldest to the top and removes the middle one.
        viewModel.saveFavorites(listOf(shown[1].selectable.objectId), listOf(shown[2], shown[0]))
        assertEquals(ReorderFavoritesViewModel.UiEvent.CloseScreen, await { viewModel.uiEvent.value })

        assertEquals(listOf(1L, 3L), repository.getFavorites().map { it.selectable.objectId })
        assertEquals(listOf(UserSelectedEntity.UserType.FAVORITE, UserSelectedEntity.UserType.FAVORITE),
            repository.getFavorites().map { it.userType })
    }
}
