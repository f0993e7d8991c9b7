package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** An AdMob interstitial watched before the SDK configuration has an AdMob section. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdMobInterstitialAdapterTest {

    @Test
    fun aLoadWithNoAdMobConfigGoesThrough() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
            .storeConfig("sdk_c.json", """{"adSdks":{}}""", "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()
        val ad = Any()
        val session = AdSession(AdEventsBridge(), AdPayload2(AdSdk.ADMOB, ad, AdFormat.INTERSTITIAL, "unit-1"), ad,
            EventBus(AdScopes.getIoScope()))
        val adapter = AdMobInterstitialAdapter(session)

        adapter.onAdLoaded(ad)
        adapter.adObject.onAdLoaded(ad)

        assertNull(adapter.adObject.label)
        assertNull(adapter.adObject.extractData(null))
    }
}
