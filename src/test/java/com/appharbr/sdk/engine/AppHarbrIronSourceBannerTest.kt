package com.appharbr.sdk.engine

import android.app.Application
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * An ironSource banner the app hands the SDK (BannerAdFactory -> IronSourceBannerAdapter): the
 * wrapper's proxy stands in front of the app's listener and forwards to it, and removing the banner
 * puts the app's listener back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppHarbrIronSourceBannerTest {

    @Test
    fun theProxyForwardsToTheAppsListenerUntilTheBannerIsRemoved() {
        val layout = IronSourceBannerLayout(RuntimeEnvironment.getApplication(), "DefaultBanner")
        var clicks = 0
        val appListener = object : BannerListener {
            override fun onBannerAdLoaded() {}
            override fun onBannerAdLoadFailed(error: IronSourceError) {}
            override fun onBannerAdClicked() { clicks++ }
            override fun onBannerAdScreenPresented() {}
            override fun onBannerAdScreenDismissed() {}
            override fun onBannerAdLeftApplication() {}
        }
        layout.setBannerListener(appListener)

        AppHarbr.addBannerView(AdSdk.IRONSOURCE, layout, null)
        assertNotSame(appListener, layout.bannerListener)
        layout.bannerListener.onBannerAdClicked()
        assertEquals(1, clicks)

        AppHarbr.removeBannerView(layout)
        assertSame(appListener, layout.bannerListener)
    }
}
