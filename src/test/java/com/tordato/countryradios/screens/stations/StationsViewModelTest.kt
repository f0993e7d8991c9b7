package com.tordato.countryradios.screens.stations

import android.os.Looper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.await
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The stations screen selects the asked region among the regions and lists its stations by rank. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class StationsViewModelTest {

    @Test
    fun theAskedRegionIsSelectedAndItsStationsListedByRank() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val session = app.daoSession
        // Only this test's lists: the bundled ones out
        session.gdaoRadioListDao.deleteAll()
        session.gdaoRadioListDetailDao.deleteAll()
        session.gdaoRadioDao.insert(GDAORadio(1, 1, "Music City Country", "", false, false, false, "", "", "AVAILABLE", 1))
        session.gdaoRadioDao.insert(GDAORadio(2, 2, "Lone Star Country", "", false, false, false, "", "", "AVAILABLE", 1))
        session.gdaoRadioListDao.insert(GDAORadioList(10, "Texas", 2))
        session.gdaoRadioListDao.insert(GDAORadioList(20, "Tennessee", 1))
        session.gdaoRadioListDetailDao.insert(GDAORadioListDetail(1, 1, 20))
        session.gdaoRadioListDetailDao.insert(GDAORadioListDetail(1, 2, 10))
        session.gdaoRadioListDetailDao.insert(GDAORadioListDetail(2, 1, 10))

        val viewModel = StationsViewModel(10, CountryContentRepository(GetLastLocationAny),
            RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository, app.analyticsManager))

        val regions = await { (viewModel.regions.value as? AppAsyncRequest.Success)?.data }
        assertEquals(1, regions.selectedPosition)
        // The stations load after a short pause on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val stations = await { (viewModel.stations.value as? AppAsyncRequest.Success)?.data }
        assertEquals(listOf(2L, 1L), stations.map { (it as Radio).objectId })
    }
}
