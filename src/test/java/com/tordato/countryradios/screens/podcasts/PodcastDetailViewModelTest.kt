package com.tordato.countryradios.screens.podcasts

import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.await
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import mytuner.backend.MyTunerBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A podcast's detail is its description and its episodes, newest first, from the API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class PodcastDetailViewModelTest {

    private fun detailOf(podcastId: Long): PodcastDetailData? {
        val viewModel = PodcastDetailViewModel(Podcast(podcastId, "", null, "", ""))
        return await { (viewModel.detailRequest.value as? AppAsyncRequest.Success)?.let { listOf(it.data) } }[0]
    }

    @Test
    fun detailHoldsTheDescriptionAndEpisodesAndAnUnknownPodcastIsEmptyNotFailed() {
        val backend = MyTunerBackend(0, MyTunerBackend.DEFAULT_DATA_FILE)
        backend.start()
        try {
            API.baseUrl = backend.baseUrl()
            API.init(RuntimeEnvironment.getApplication())

            val detail = detailOf(7001)!!
            assertEquals("Tales from the bars and stages of country music.", detail.description)
            assertEquals(listOf("Songwriters Night", "The First Stage"), detail.episodes!!.map { it.title })

            // The server knows no such podcast: no description and no episodes, still a success.
            val unknown = detailOf(9999)!!
            assertEquals("", unknown.description)
            assertNull(unknown.episodes)
        } finally {
            backend.stop()
        }
    }
}
