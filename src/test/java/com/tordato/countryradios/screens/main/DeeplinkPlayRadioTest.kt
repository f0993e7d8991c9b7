package com.tordato.countryradios.screens.main

import android.content.Intent
import android.media.session.MediaController
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.garlano.ituner.await
import com.garlano.mytuner.dataprovider.api.API
import com.tordato.countryradios.ManifestProvidersTestRunner
import com.tordato.countryradios.screens.splash.SplashActivity
import mytuner.backend.MyTunerBackend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A `countryradios://` station link opens the app through SplashActivity, and MainActivity
 * plays that station once its media browser connects, though the station was loaded before.
 */
@RunWith(ManifestProvidersTestRunner::class)
@Config(shadows = [DeeplinkPlayRadioTest.RecordingTransportControls::class])
class DeeplinkPlayRadioTest {

    /** Robolectric carries no controller command to a session; this keeps the ones asked to play. */
    @Implements(MediaController.TransportControls::class)
    class RecordingTransportControls {
        @Implementation
        fun playFromMediaId(mediaId: String?, extras: Bundle?) {
            played.add(mediaId)
        }
    }

    companion object {
        private val played = CopyOnWriteArrayList<String?>()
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
    fun stationLinkThroughSplashPlaysTheStationOnceTheBrowserConnects() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("countryradios://radio/1002")).addCategory(Intent.CATEGORY_BROWSABLE)
        val answering = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)
        assertEquals(SplashActivity::class.java.name, answering?.activityInfo?.name)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        val mainIntent = await(30) { shadowOf(splash).nextStartedActivity }
        val controller = Robolectric.buildActivity(MainActivity::class.java, mainIntent).create()
        // The station is loaded before the activity starts, and so before its browser connects
        await(30) { controller.get().viewModel.deepLinkPlayRadio.value }
        controller.start().postCreate(null).resume().visible()

        assertEquals("Radio:1002", await(30) { played.firstOrNull() })
    }

    @Test
    fun aPushedStationIsNotPlayedAgainWhenTheScreenIsRecreated() {
        val first = played.size
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val push = Intent(await(30) { shadowOf(splash).nextStartedActivity }).putExtra("radio", "1002")
        val controller = Robolectric.buildActivity(MainActivity::class.java, push).setup()
        assertEquals("Radio:1002", await(30) { played.getOrNull(first) })

        // A tablet's rotation: the recreated screen connects again and reads its intent again
        controller.recreate()
        await(30) { controller.get().connection.isConnected.takeIf { it } }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(listOf("Radio:1002"), played.drop(first))
    }
}
