package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A myTarget interstitial through the router's holder: an ad with no JSON data goes to the MRAID
 * verifier, which on load tells the mediation the ad is not verified yet (validated on display).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyTargetInterstitialRouteTest {

    @Test
    fun anAdWithoutJsonDataIsValidatedOnDisplay() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
        val reasons = mutableListOf<DirectMediationAdNotVerifyReason>()
        val mediation = object : AdQualityListener {
            override fun onAdVerified(ad: Any?, adFormat: AdFormat?, adNetworkId: Int, adNetworkName: String?, timestamp: Long) {}
            override fun onAdNotVerified(ad: Any?, adFormat: AdFormat?, reason: DirectMediationAdNotVerifyReason,
                                         adNetworkId: Int, adNetworkName: String?, timestamp: Long) {
                reasons.add(reason)
            }
            override fun onAdIncident(ad: Any?, adFormat: AdFormat?, eventId: String?, adNetworkId: Int, adNetworkName: String?,
                                      creativeId: String?, blockReasons: Array<AdBlockReason>?, reportReasons: Array<AdBlockReason>?,
                                      timestamp: Long) {}
        }
        val ad = Any()
        val session = AdSession(AdEventsBridge(), AdPayload2(AdSdk.MYTARGET, ad, AdFormat.INTERSTITIAL, "unit-1"), ad,
            EventBus(AdScopes.getIoScope()), null, mediation)

        val adapter = MyTargetInterstitialAdapter5(session).getAdInstance()
        assertTrue(adapter is MyTargetInterstitialAdapter3)
        adapter!!.onAdLoaded(ad)

        assertEquals(listOf(DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY), reasons)
    }
}
