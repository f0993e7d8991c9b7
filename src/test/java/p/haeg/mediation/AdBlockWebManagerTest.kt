package p.haeg.mediation

import android.app.Application
import android.webkit.WebView
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdStateResult
import java.io.File
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * An ad's URLs judged against the block list the configuration service serves for the key
 * (stubs/appharbr-config-server/data/cdn/YOUR_APPHARBR_API_KEY/config.json lists "blocked.example" with reason 1).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdBlockWebManagerTest {

    private val reported = mutableListOf<AdBlockReason>()

    /** The view side of a verification session (AdSessionController's): applies the rules, hears the reasons. */
    private val views = object : WebViewBlocker {
        override fun attachWebView(webViewRef: WeakReference<WebView>?) {}
        override fun injectScript(script: String?) {}
        override fun evaluateScript(webViewRef: WeakReference<WebView>?, script: String) {}
        override fun applyBlockRules(webViewRef: WeakReference<WebView>?, rules: List<AdExtras>, actionCallable: CallableTask) {
            actionCallable.call()
        }
        override fun applyRulesWithFlags(webViewRef: WeakReference<WebView>?, rules: List<AdExtras>, shouldBlockAll: Boolean, hasImpression: Boolean) {}
        override fun reportBlockedReasons(webViewRef: WeakReference<WebView>, reasons: Set<AdBlockReason>) {
            reported.addAll(reasons)
        }
        override fun reportBlockedAndAllowed(webViewRef: WeakReference<WebView>, reasons: Set<AdBlockReason>, evaluateAllow: Set<AdBlockReason>) {}
        override fun reset() {}
    }

    @Test
    fun anAdNamingABlockListedDomainIsBlockedWithTheListsReason() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
        AppConfigHolder.instance.blacklistConfig.storeDecodedData(
            File("stubs/appharbr-config-server/data/cdn/YOUR_APPHARBR_API_KEY/config.json").readText())
        val view = WebView(RuntimeEnvironment.getApplication()) // held here: the manager keeps it weakly
        val webView = WeakReference(view)

        val clean = AdBlockWebManager(null, views)
        assertFalse(clean.blockUrls(webView, setOf("https://ads.example/creative.html")))
        assertEquals(AdStateResult.UNKNOWN, clean.adResult.adStateResult)

        val ad = AdBlockWebManager(null, views)
        val urls = UrlExtractor.extractUrls(
            "<a href=\"https://cdn.blocked.example/landing?id=7\"><img src=\"https://ads.example/i.png\"></a>",
            AdSdkRegistry.getInstance().getUrlPattern())
        assertTrue(ad.blockUrls(webView, urls))
        assertEquals(listOf(AdBlockReason.MALICIOUS_REDIRECT), reported)
        assertEquals(AdStateResult.BLOCKED, ad.adResult.adStateResult)
        assertEquals(setOf(AdBlockReason.MALICIOUS_REDIRECT), ad.adResult.blockReasons)
        java.lang.ref.Reference.reachabilityFence(view)
    }

    @Test
    fun anAmazonEntryWithoutArgsDoesNotStopTheEntriesAfterIt() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
        AppConfigHolder.instance.blacklistConfig.storeDecodedData(
            File("stubs/appharbr-config-server/data/cdn/YOUR_APPHARBR_API_KEY/config.json").readText())
        val view = WebView(RuntimeEnvironment.getApplication())
        val ad = AdBlockWebManager(null, views)

        ad.processJsonUrls(WeakReference(view),
            """[{"url":"https://ads.example/amazon.js","type":"amazon"},{"url":"https://cdn.blocked.example/landing"}]""")

        assertEquals(listOf(AdBlockReason.MALICIOUS_REDIRECT), reported)
        assertEquals(AdStateResult.BLOCKED, ad.adResult.adStateResult)
        java.lang.ref.Reference.reachabilityFence(view)
    }
}
