package com.tordato.countryradios.screens.search

import android.os.Looper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.await
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.api.API
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import java.util.concurrent.TimeUnit
import mytuner.backend.MyTunerBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A query gives the stations this device knows, in the server's order, and the podcasts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class SearchViewModelTest {

    @Test
    fun queryGivesKnownStationsAndPodcastsAndTheFirstClickIsReported() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val backend = MyTunerBackend(0, MyTunerBackend.DEFAULT_DATA_FILE)
        backend.start()
        try {
            API.baseUrl = backend.baseUrl()
            API.init(app)
            Preferences.setDeviceToken(API.registerDevice("countryradios", "1.0")!!.get(10, TimeUnit.SECONDS).deviceToken)
            // One of the matching stations is missing from the local catalogue.
            app.daoSession.gdaoRadioDao.deleteByKey(1004L)
            val viewModel = SearchViewModel(
                SearchRepositoryImpl, CountryContentRepository(GetLastLocationAny),
                RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository, app.analyticsManager),
                app.gamesApiRepository)

            viewModel.search("country", false)
            val result = await { (viewModel.searchState.value as? AppAsyncRequest.Success)?.data }

            assertEquals("country", result.query)
            assertEquals(listOf(1001L, 1003L, 2001L), result.stations.map { it.objectId })
            assertEquals(listOf(7002L, 7003L), result.podcasts.map { it.objectId })

            viewModel.userClickedListItem(1, result.stations[1])
            viewModel.userClickedListItem(0, result.stations[0])
            val feedback = await { backend.received["feedback"] }
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            // Only the first click after a search is reported, 1-based.
            assertEquals(1, backend.received["feedback"]!!.size)
            assertEquals(2, feedback[0].get("clicked_result_number").asInt)
        } finally {
            backend.stop()
        }
    }
}
