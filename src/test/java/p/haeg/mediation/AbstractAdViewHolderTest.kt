package p.haeg.mediation

import android.app.Activity
import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An ad holder given the screen that shows its ad. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbstractAdViewHolderTest {

    @Test
    fun listeningLeavesTheAttachedScreenOpen() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = Any()
        val holder = AdMobInterstitialAd(ad, AdPayload2(AdSdk.ADMOB, ad, AdFormat.INTERSTITIAL, "unit-1"), null)
        holder.setActivity(screen)

        holder.startListening()
        holder.setActivity(screen)

        assertTrue(holder.isActive())
        assertFalse(screen.isFinishing)
    }
}
