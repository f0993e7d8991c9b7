package com.tordato.countryradios.screens.regions

import com.garlano.ituner.waitFor
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.ManifestProvidersTestRunner
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.regions.detail.RegionDetailFragment
import com.tordato.radios.ma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The regions tab lists the regions; a region's row opens its stations under its name; back closes it. */
@RunWith(ManifestProvidersTestRunner::class)
class RegionsScreenTest {

    @Test
    fun regionRowOpensItsStations() {
        val session = (RuntimeEnvironment.getApplication() as MyApplication).daoSession
        session.gdaoRadioDao.insertOrReplace(GDAORadio(9101, 9101, "Bluegrass Ridge", "", false, false, false, "", "", "AVAILABLE", 1))
        session.gdaoRadioDao.insertOrReplace(GDAORadio(9102, 9102, "Honky Tonk Hour", "", false, false, false, "", "", "AVAILABLE", 1))
        session.gdaoRadioListDao.insertOrReplace(GDAORadioList(9100, "Kentucky", -1))
        session.gdaoRadioListDetailDao.insertOrReplace(GDAORadioListDetail(9101, 9101, 9100))
        session.gdaoRadioListDetailDao.insertOrReplace(GDAORadioListDetail(9102, 9102, 9100))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.findViewById<BottomNavigationView>(R.id.cr_bottombar)?.takeIf { it.menu.findItem(R.id.tab_regions) != null } }!!
            .selectedItemId = R.id.tab_regions

        val row = waitFor {
            val list = main.findViewById<RecyclerView>(R.id.regions_list)
            val adapter = list?.adapter as RegionsListAdapter?
            val position = adapter?.regions?.indexOfFirst { (it as com.garlano.ituner.repositories.model.RegionData).name == "Kentucky" } ?: -1
            if (position >= 0) list!!.findViewHolderForAdapterPosition(position)?.itemView else null
        }
        assertNotNull("the regions tab shows no Kentucky row", row)
        row!!.performClick()

        val detail = waitFor { main.supportFragmentManager.findFragmentByTag(RegionDetailFragment::class.java.name) as? RegionDetailFragment }
        assertNotNull("the row opened no region detail", detail)
        val stations = waitFor {
            (detail!!.view?.findViewById<RecyclerView>(R.id.rv_radios_list)?.adapter as ContentNativeAdsAdapter?)
                ?.items?.takeIf { it.isNotEmpty() }
        }
        assertEquals(setOf(9101L, 9102L), stations!!.map { (it as Radio).objectId }.toSet())
        assertEquals("Kentucky", detail!!.requireView().findViewById<Toolbar>(R.id.toolbar)!!.title)

        val toolbar = detail.requireView().findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("back left the region detail open", main.supportFragmentManager.findFragmentByTag(RegionDetailFragment::class.java.name))
        assertEquals(R.id.tab_regions, main.findViewById<BottomNavigationView>(R.id.cr_bottombar)!!.selectedItemId)
    }

    @Test
    fun bundledDataGivesTheTabItsRegions() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.findViewById<BottomNavigationView>(R.id.cr_bottombar)?.takeIf { it.menu.findItem(R.id.tab_regions) != null } }!!
            .selectedItemId = R.id.tab_regions

        val regions = waitFor { (main.findViewById<RecyclerView>(R.id.regions_list)?.adapter as RegionsListAdapter?)?.regions?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Tennessee", "Texas", "Ontario"), regions?.map { (it as com.garlano.ituner.repositories.model.RegionData).name })
    }
}
