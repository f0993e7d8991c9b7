package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The router's Unity rewarded verifier on a stand-in ad: a Unity rewarded ad can only be checked
 * once it is shown, so on load the mediation hears it is not verified, validated on display.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnityRewardedAdapterTest {

    @Test
    fun aLoadedRewardedAdIsValidatedOnDisplay() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
        val heard = ArrayList<DirectMediationAdNotVerifyReason>()
        val mediation = object : AdQualityListener {
            override fun onAdVerified(ad: Any?, adFormat: AdFormat?, adNetworkId: Int, adNetworkName: String?, timestamp: Long) {}
            override fun onAdNotVerified(ad: Any?, adFormat: AdFormat?, reason: DirectMediationAdNotVerifyReason,
                                         adNetworkId: Int, adNetworkName: String?, timestamp: Long) {
                heard.add(reason)
            }
            override fun onAdIncident(ad: Any?, adFormat: AdFormat?, eventId: String?, adNetworkId: Int, adNetworkName: String?,
                                      creativeId: String?, blockReasons: Array<AdBlockReason>?, reportReasons: Array<AdBlockReason>?,
                                      timestamp: Long) {}
        }
        val ad = Any()
        val session = AdSession(AdEventsBridge(), AdPayload2(AdSdk.UNITY, ad, AdFormat.REWARDED, "unit-1"), ad,
            EventBus(AdScopes.getIoScope()), null, mediation, null)

        UnityRewardedAdapter(session).onAdLoaded(ad)

        assertEquals(listOf(DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY), heard)
    }
}
