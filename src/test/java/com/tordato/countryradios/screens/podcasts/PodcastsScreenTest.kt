package com.tordato.countryradios.screens.podcasts

import com.garlano.ituner.shownFragment
import com.garlano.ituner.waitFor
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.ManifestProvidersTestRunner
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.radios.ma.R
import mytuner.backend.MyTunerBackend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.time.Duration

/** The podcasts tab lists the backend's podcasts; a podcast's row opens its episodes. */
@RunWith(ManifestProvidersTestRunner::class)
class PodcastsScreenTest {

    companion object {
        private var backend: MyTunerBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = MyTunerBackend(0, MyTunerBackend.DEFAULT_DATA_FILE).also {
                it.start()
                System.setProperty(API.BASE_URL_PROPERTY, it.baseUrl())
            }
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
            System.clearProperty(API.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun podcastRowOpensItsEpisodes() {
        API.baseUrl = backend!!.baseUrl()
        API.init(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.findViewById<BottomNavigationView>(R.id.cr_bottombar)?.takeIf { it.menu.findItem(R.id.tab_podcasts) != null } }!!
            .selectedItemId = R.id.tab_podcasts

        val list = waitFor {
            (shownFragment(main) as? PodcastsFragment)?.view?.findViewById<RecyclerView>(R.id.rv_podcasts)
                ?.takeIf { ((it.adapter as ContentNativeAdsAdapter?)?.items?.size ?: 0) > 0 }
        }
        assertNotNull("the podcasts tab shows no podcasts", list)
        val podcasts = (list!!.adapter as ContentNativeAdsAdapter).items.map { it as Podcast }
        val position = podcasts.indexOfFirst { it.title == "Honky Tonk Stories" }
        waitFor { list.findViewHolderForAdapterPosition(position)?.itemView }!!.performClick()

        val detail = waitFor { shownFragment(main) as? PodcastDetailFragment }
        assertNotNull("the row opened no podcast detail", detail)
        val episodes = waitFor {
            (detail!!.view?.findViewById<RecyclerView>(R.id.rv_episodes)?.adapter as ContentNativeAdsAdapter?)
                ?.items?.takeIf { it.isNotEmpty() }
        }
        assertEquals(setOf("The First Stage", "Songwriters Night"), episodes!!.map { (it as PodcastEpisode).title }.toSet())
    }
}
