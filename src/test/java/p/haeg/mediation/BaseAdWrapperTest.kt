package p.haeg.mediation

import android.app.Application
import android.os.Looper
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.diagnostic.AHAdAnalyzedResult
import com.appharbr.sdk.engine.listeners.AHAnalyze
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseAdWrapperTest {

    /** An interstitial the publisher hands in; no network holder was resolved for it. */
    private class StandInWrapper(params: MediationParams) : BaseAdWrapper<Any>(params) {
        override fun createAdObject(): Any? = null
        override fun prepareAd() {}
        override fun requestAd() {}
    }

    @Test
    fun anAdNoNetworkHandlesIsReportedUnsupported() {
        val heard = mutableListOf<AHAdAnalyzedResult>()
        val publisher = object : AHAnalyze {
            override fun onAdAnalyzed(ad: Any?, sdk: AdSdk?, format: AdFormat?, id: String?, result: AHAdAnalyzedResult) {
                heard += result
            }
            override fun onAdBlocked(ad: Any?, placementId: String?, format: AdFormat?, reasons: Array<AdBlockReason>?) {}
        }
        val ad = Any()
        val wrapper = StandInWrapper(MediationParams(AdSdk.ADMOB, ad, null, null, publisher, "unit-1"))
        wrapper.adUnitId = "unit-1"

        assertTrue(wrapper.handleNoNetwork(null, AdFormat.INTERSTITIAL))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(AHAdAnalyzedResult.NOT_ANALYZED_UNSUPPORTED_AD_NETWORK_OR_VERSION_MISMATCH), heard)

        // A banner is never analyzed on load, and a resolved holder lets the wrapper go on.
        assertTrue(wrapper.handleNoNetwork(null, AdFormat.BANNER))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, heard.size)
        assertFalse(wrapper.handleNoNetwork(object : AdInstanceHolder() {
            override val params = wrapper.createAdInstance(ad, AdPayload2(AdSdk.ADMOB, ad, AdFormat.INTERSTITIAL, "unit-1"), "unit-1")
            override fun createAdObject(): Any? = ad
            override fun createAdInstance(): AdNetworkHandler? = null
            override fun createAdHandle(): AdAdapterController? = null
        }, AdFormat.INTERSTITIAL))
    }
}
