package com.appharbr.sdk.engine

import android.app.Application
import android.os.Looper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An AdMob banner the app hands the SDK (through BannerAdFactory and its AdMobBannerWrapper): the
 * wrapper's listener sits in front of the app's while the banner is watched, the app still hears
 * the load once the SDK has looked at the ad, and removing the banner gives the app its listener back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppHarbrBannerTest {

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aWatchedBannersListenerIsTheWrappersUntilItIsRemoved() {
        val adView = AdView(RuntimeEnvironment.getApplication())
        var loads = 0
        val appListener = object : AdListener() {
            override fun onAdLoaded() {
                loads++
            }
        }
        adView.adUnitId = "ca-app-pub-3940256099942544/6300978111"
        adView.adListener = appListener

        AppHarbr.addBannerView(AdSdk.ADMOB, adView, null)
        assertNotSame(appListener, adView.adListener)

        adView.adListener.onAdLoaded() // as Google's SDK does when the banner loads an ad
        await { loads == 1 }
        assertEquals(1, loads)

        AppHarbr.removeBannerView(adView)
        assertSame(appListener, adView.adListener)
    }
}
