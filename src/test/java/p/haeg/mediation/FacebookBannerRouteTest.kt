package p.haeg.mediation

import android.app.Application
import android.content.Context
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.facebook.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The router's Facebook banner holder on a stand-in Audience Network banner, with the SDK
 * configuration's Facebook "banner" section naming the field that holds the ad's JSON: its verifier
 * reads the banner's markup (the ad's tag), request id and creative type once the banner loads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FacebookBannerRouteTest {

    private class StandInBanner(context: Context, @Suppress("unused") private val adJson: String) :
        AdView(context, "fb-placement")

    @Test
    fun theVerifierReadsTheLoadedBannersJson() {
        val app = RuntimeEnvironment.getApplication()
        Preferences2.getInstance(app)!!.storeConfig("sdk_c.json",
            """{"adSdks":{"facebook":{"banner":{"data":{"me":"adJson","md":2}}}}}""", "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()
        val banner = StandInBanner(app, """{"request_id":"req-7","markup":"<div>ad</div>","ct":"image"}""")
        val session = AdSession(AdEventsBridge(), AdPayload2(AdSdk.FACEBOOK, banner, AdFormat.BANNER, "unit-1"),
            banner, EventBus(AdScopes.getIoScope()))

        val verifier = FacebookBannerAdapter(session).getAdInstance() as FacebookBannerAdapter2
        verifier.adObject.onAdLoaded(banner)

        assertEquals("<div>ad</div>", verifier.adObject.label)
        assertEquals("req-7", verifier.adObject.title)
        assertEquals("image", verifier.adObject.extractData(banner))
    }
}
