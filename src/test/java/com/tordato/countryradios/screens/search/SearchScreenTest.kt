package com.tordato.countryradios.screens.search

import com.garlano.ituner.shownFragment
import com.garlano.ituner.waitFor
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.api.API
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tordato.countryradios.ManifestProvidersTestRunner
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.base.customviews.SearchDynamicHeaderView
import com.tordato.countryradios.fragments.SearchResultsFullFragment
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
import java.io.File
import java.time.Duration

/**
 * From the home screen's search bar, a typed query shows the first ten results of each kind
 * with "show more" where there are more, and "show more" opens the whole list.
 */
@RunWith(ManifestProvidersTestRunner::class)
class SearchScreenTest {

    companion object {
        private var backend: MyTunerBackend? = null

        /** The shipped data with twelve more podcasts that match "country". */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            val data = JsonParser.parseString(File(MyTunerBackend.DEFAULT_DATA_FILE).readText()).asJsonObject
            val podcasts: JsonArray = data.getAsJsonArray("podcasts")
            val template = podcasts[0].asJsonObject
            for (i in 1..12) {
                podcasts.add(template.deepCopy().apply {
                    addProperty("podcast_id", 7100 + i)
                    addProperty("position", 100 + i)
                    addProperty("name", "Country Talk $i")
                })
            }
            val file = File.createTempFile("search-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
            backend = MyTunerBackend(0, file.path).also {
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

    private fun shortList(search: Fragment, container: Int): View? =
        search.childFragmentManager.findFragmentById(container)?.view

    @Test
    fun queryShowsTenOfEachKindThenShowMoreOpensTheWholeList() {
        // Another test in this JVM may have pointed the client elsewhere after it was first set.
        API.baseUrl = backend!!.baseUrl()
        API.init(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val searchBar = waitFor { main.findViewById<View>(R.id.dynamic_header) }
        assertNotNull("the home screen shows no search bar", searchBar)
        searchBar!!.performClick()

        val search = waitFor { shownFragment(main) as? SearchFragment }
        assertNotNull("the search bar opened no search screen", search)
        val header = search!!.requireView().findViewById<SearchDynamicHeaderView>(R.id.dynamic_header)!!
        (header.editText as EditText).setText("country")

        val podcasts = waitFor {
            shortList(search, R.id.cr_search_list_podcasts)?.takeIf {
                (it.findViewById<RecyclerView>(R.id.results_short_list)!!.adapter?.itemCount ?: 0) > 0
            }
        }
        assertNotNull("no podcast results were shown", podcasts)
        val stations = shortList(search, R.id.cr_search_list_stations)!!
        val podcastItems = (podcasts!!.findViewById<RecyclerView>(R.id.results_short_list)!!.adapter as ContentNativeAdsAdapter).items
        val stationItems = (stations.findViewById<RecyclerView>(R.id.results_short_list)!!.adapter as ContentNativeAdsAdapter).items
        // 14 podcasts match: the first ten are shown, with "show more"; the 3 stations this device knows all are.
        assertEquals(10, podcastItems.size)
        assertEquals(View.VISIBLE, podcasts.findViewById<View>(R.id.show_more_results)!!.visibility)
        assertEquals(3, stationItems.size)
        assertEquals(View.INVISIBLE, stations.findViewById<View>(R.id.show_more_results)!!.visibility)

        podcasts.findViewById<View>(R.id.show_more_results)!!.performClick()
        val full = waitFor { shownFragment(main) as? SearchResultsFullFragment }
        assertNotNull("show more opened no full list", full)
        val fullItems = waitFor {
            (full!!.view?.findViewById<RecyclerView>(R.id.results_full_list)?.adapter as ContentNativeAdsAdapter?)
                ?.items?.takeIf { it.isNotEmpty() }
        }
        assertEquals(14, fullItems!!.size)
        assertEquals(podcastItems, fullItems.take(10))
    }
}
