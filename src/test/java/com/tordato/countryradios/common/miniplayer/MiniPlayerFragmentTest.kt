package com.tordato.countryradios.common.miniplayer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.waitFor
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.ManifestProvidersTestRunner
import com.tordato.countryradios.RelayedMediaController
import com.tordato.countryradios.RelayedMediaSession
import com.tordato.countryradios.RelayedTransportControls
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.player.SlidingPlayerActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A station tapped in the main screen's home list shows in the mini player, whose tap opens
 * the sliding player.
 */
@RunWith(ManifestProvidersTestRunner::class)
@Config(shadows = [RelayedMediaSession::class, RelayedMediaController::class, RelayedTransportControls::class])
class MiniPlayerFragmentTest {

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
    fun stationPlayedFromTheHomeListShowsInTheMiniPlayer() {
        // Another test in this JVM may have pointed the client elsewhere after it was first set.
        API.baseUrl = backend!!.baseUrl()
        API.init(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The second top station: the first is the mini player's auto-play fallback.
        val row = waitFor {
            val list = main.findViewById<RecyclerView>(R.id.rv_list)
            val position = (list?.adapter as ContentNativeAdsAdapter?)?.items?.indexOfFirst { (it as? Radio)?.objectId == 1002L } ?: -1
            if (position >= 0) list!!.findViewHolderForAdapterPosition(position)?.itemView else null
        }
        assertNotNull("the home list shows no Bluegrass Highway row", row)
        row!!.performClick()

        val miniPlayer = main.supportFragmentManager.findFragmentById(R.id.cr_miniplayer_container) as? MiniPlayerFragment
        assertNotNull("the main screen holds no mini player", miniPlayer)
        val title = waitFor {
            miniPlayer!!.view?.takeIf { it.visibility == View.VISIBLE }?.findViewById<TextView>(R.id.tv_title)
                ?.takeIf { it.text.toString() == "Bluegrass Highway" }
        }
        assertNotNull("the mini player does not show the station played", title)

        (miniPlayer!!.view as MiniPlayerABtestView).root.performClick()
        assertEquals(SlidingPlayerActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
