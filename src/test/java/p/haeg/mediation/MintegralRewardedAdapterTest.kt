package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.garlano.ituner.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A Mintegral rewarded ad through AdNetworkAdapterBase: once the loaded ad has been handed to the
 * adapter (its data search subscribes the force-close handlers), a display over the time limit
 * force-closes the ad.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MintegralRewardedAdapterTest {

    @Test
    fun aDisplayOverTheTimeLimitForceClosesTheLoadedAd() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
            .storeConfig("sdk_c.json", """{"adSdks":{"mintegral":{"interstitial":{}}}}""", "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()
        val ad = Any()
        val session = AdSession(AdEventsBridge(), AdPayload2(AdSdk.MINTEGRAL, ad, AdFormat.REWARDED, "unit-1"), ad,
            EventBus(AdScopes.getIoScope()))
        val adapter = MintegralRewardedAdapter(session)
        val forceClosed = mutableListOf<Any?>()
        session.getEventBus().addListener<Any?>(AdEvent.ON_AD_FORCE_CLOSED) { synchronized(forceClosed) { forceClosed.add(it) } }

        adapter.onAdLoaded(ad)
        session.getEventBus().dispatch(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, 30L)

        assertEquals(listOf<Any?>(true), await(10) { synchronized(forceClosed) { forceClosed.toList().ifEmpty { null } } })
    }
}
