package com.tordato.countryradios.screens.reorderfavorites

import com.garlano.ituner.shownFragment
import com.garlano.ituner.waitFor
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.ManifestProvidersTestRunner
import com.tordato.countryradios.screens.favoritesrecents.FavoritesFragment
import com.tordato.countryradios.screens.favoritesrecents.FavoritesRecentsFragment
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.radios.ma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.time.Duration

/**
 * From the favourites tab, "edit" opens the reorder screen; a row dragged to the top and a
 * row deleted there are what "save" keeps, and the screen closes back to the tab.
 */
@RunWith(ManifestProvidersTestRunner::class)
class ReorderFavoritesScreenTest {

    @Test
    fun editMovesAndDeletesFavouritesThenSaveKeepsTheShownList() {
        val session = (RuntimeEnvironment.getApplication() as MyApplication).daoSession
        val repository = UserContentRepository()
        for (id in 9001L..9003L) {
            session.gdaoRadioDao.insertOrReplace(GDAORadio(id, id, "Country $id", "", false, false, false, "", "", "AVAILABLE", 1))
            repository.setIsFavorite(Radio.get(session, id)!!, true)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.findViewById<BottomNavigationView>(R.id.cr_bottombar)?.takeIf { it.menu.findItem(R.id.tab_favorites) != null } }!!
            .selectedItemId = R.id.tab_favorites

        val edit = waitFor {
            val tab = shownFragment(main) as? FavoritesRecentsFragment
            val favorites = tab?.childFragmentManager?.findFragmentById(R.id.cr_favorites_fragment) as? FavoritesFragment
            favorites?.view?.findViewById<View>(R.id.editList)?.takeIf { it.visibility == View.VISIBLE }
        }
        assertNotNull("the favourites tab shows no edit button", edit)
        edit!!.performClick()

        val reorder = waitFor { shownFragment(main) as? ReorderFavoritesFragment }
        assertNotNull("edit opened no reorder screen", reorder)
        val list = reorder!!.requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        val adapter = waitFor { (list.adapter as ReorderFavoritesAdapter?)?.takeIf { it.itemCount == 3 } }!!
        // Newest favourite first; the oldest is dragged to the top.
        assertEquals(listOf(9003L, 9002L, 9001L), adapter.items.map { it.selectable.objectId })
        adapter.onItemMove(2, 0)
        assertEquals(listOf(9001L, 9003L, 9002L), adapter.items.map { it.selectable.objectId })

        // The second row's delete button takes it off the list.
        val row = waitFor { list.findViewHolderForAdapterPosition(1)?.itemView }!!
        row.findViewById<View>(R.id.delete)!!.performClick()
        assertEquals(listOf(9001L, 9002L), adapter.items.map { it.selectable.objectId })

        reorder.requireView().findViewById<View>(R.id.save)!!.performClick()
        assertNotNull("save did not close the reorder screen", waitFor { shownFragment(main) as? FavoritesRecentsFragment })
        assertEquals(listOf(9001L, 9002L), repository.getFavorites().map { it.selectable.objectId })
    }
}
