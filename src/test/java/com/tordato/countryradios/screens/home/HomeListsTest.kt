package com.tordato.countryradios.screens.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.waitFor
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.ManifestProvidersTestRunner
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.screens.home.favorites.HomeFavoritesFragment
import com.tordato.countryradios.screens.home.recents.HomeRecentsFragment
import com.tordato.radios.ma.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The home tab's favourites and recents lists follow a change made while they are shown. */
@RunWith(ManifestProvidersTestRunner::class)
class HomeListsTest {

    private val session get() = (RuntimeEnvironment.getApplication() as MyApplication).daoSession

    private fun radio(id: Long): Radio {
        session.gdaoRadioDao.insertOrReplace(GDAORadio(id, id, "Country $id", "", false, false, false, "", "", "AVAILABLE", 1))
        return Radio.get(session, id)!!
    }

    /** The ids the [fragment]'s list shows, once it holds [count] items; null when it never does. */
    private fun shownIds(fragment: Fragment, count: Int): List<Long>? = waitFor {
        val adapter = fragment.view?.findViewById<RecyclerView>(R.id.rv_list)?.adapter as ContentNativeAdsAdapter?
        adapter?.items?.map { (it as UserSelectable).objectId }?.takeIf { it.size == count }?.sorted()
    }

    private fun shown(fragment: Fragment): Fragment = fragment.also {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    @Test
    fun aFavouriteRemovedLeavesTheList() {
        val repository = UserContentRepository()
        repository.setIsFavorite(radio(9001L), true)
        repository.setIsFavorite(radio(9002L), true)
        val fragment = shown(HomeFavoritesFragment())
        assertEquals(listOf(9001L, 9002L), shownIds(fragment, 2))

        repository.setIsFavorite(radio(9001L), false)
        assertEquals(listOf(9002L), shownIds(fragment, 1))
    }

    @Test
    fun aStationPlayedJoinsTheRecents() {
        val repository = UserContentRepository()
        repository.createRecent(radio(9001L))
        val fragment = shown(HomeRecentsFragment())
        assertEquals(listOf(9001L), shownIds(fragment, 1))

        repository.createRecent(radio(9002L))
        assertEquals(listOf(9001L, 9002L), shownIds(fragment, 2))
    }
}
