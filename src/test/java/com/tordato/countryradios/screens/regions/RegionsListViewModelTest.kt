package com.tordato.countryradios.screens.regions

import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.await
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The regions list: one row per list with visible stations, by rank, with their count. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class RegionsListViewModelTest {

    @Test
    fun regionsAreListsWithVisibleStationsByRankWithTheirCount() {
        val session = (RuntimeEnvironment.getApplication() as MyApplication).daoSession
        // Only this test's lists: the bundled ones out
        session.gdaoRadioListDao.deleteAll()
        session.gdaoRadioListDetailDao.deleteAll()
        session.gdaoRadioDao.insert(GDAORadio(1, 1, "Music City Country", "", false, false, false, "", "", "AVAILABLE", 1))
        session.gdaoRadioDao.insert(GDAORadio(2, 2, "Lone Star Country", "", false, false, false, "", "", "AVAILABLE", 1))
        session.gdaoRadioDao.insert(GDAORadio(3, 3, "Hidden Hollow", "", true, false, false, "", "", "AVAILABLE", 1))
        session.gdaoRadioListDao.insert(GDAORadioList(10, "Texas", 2))
        session.gdaoRadioListDao.insert(GDAORadioList(20, "Tennessee", 1))
        session.gdaoRadioListDao.insert(GDAORadioList(30, "Hidden only", 0))
        session.gdaoRadioListDao.insert(GDAORadioList(40, "Empty", 3))
        session.gdaoRadioListDetailDao.insert(GDAORadioListDetail(1, 1, 20))
        session.gdaoRadioListDetailDao.insert(GDAORadioListDetail(1, 2, 10))
        session.gdaoRadioListDetailDao.insert(GDAORadioListDetail(2, 1, 10))
        session.gdaoRadioListDetailDao.insert(GDAORadioListDetail(3, 3, 10))
        session.gdaoRadioListDetailDao.insert(GDAORadioListDetail(1, 3, 30))

        val viewModel = RegionsListViewModel(CountryContentRepository(GetLastLocationAny))
        val regions = await { (viewModel.regionsList.value as? AppAsyncRequest.Success<List<RegionData>>)?.data }
        assertEquals(listOf(Triple(20L, "Tennessee", 1L), Triple(10L, "Texas", 2L)),
            regions.map { Triple(it.id, it.name, it.stationsCount) })
    }
}
