package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The router's fallback: a mediation's adapter name maps to the network the SDK configuration lists it under. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdSdkRegistryFindAdSdkTest {

    @After
    fun clear() {
        AppConfigHolder.instance.sdkConfig.config = JSONObject()
    }

    @Test
    fun anAdapterNameListedUnderANetworkResolvesToIt() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
        AppConfigHolder.instance.sdkConfig.config = JSONObject(
            """{"mediations":{"admob":{"applovin":["com.google.ads.mediation.applovin.AppLovinMediationAdapter"]}}}""")
        val registry = AdSdkRegistry.getInstance()

        assertEquals(AdSdk.APPLOVIN, registry.findAdSdk(AdSdk.ADMOB, "com.google.ads.mediation.applovin.AppLovinMediationAdapter", AdFormat.BANNER))
        assertNull(registry.findAdSdk(AdSdk.ADMOB, "com.google.ads.mediation.unknown.Adapter", AdFormat.BANNER))
        // Another mediation's section does not apply.
        assertNull(registry.findAdSdk(AdSdk.MAX, "com.google.ads.mediation.applovin.AppLovinMediationAdapter", AdFormat.BANNER))
    }
}
