package p.haeg.mediation

import android.app.Application
import android.webkit.ValueCallback
import android.webkit.WebView
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/** The bridge that runs the wrapper script in an ad's WebView. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdWebBridgeTest {

    private val session = object : BridgeSession {
        override fun processUrls(webView: WeakReference<WebView>, urls: Set<String>) = false
        override fun handleEntries(webView: WeakReference<WebView>, entriesJson: String) {}
        override fun processEntryArray(webView: WeakReference<WebView>, entries: JSONArray) = false
        override fun updateLocation(webView: WeakReference<WebView>?, location: String?, fromScript: Boolean) {}
        override fun onAdViewLoaded() {}
        override fun onReload() {}
        override fun resume() {}
        override fun reset() {}
        override fun releaseResources() {}
    }

    @Test
    fun reloadRunsTheScriptAgainInTheCurrentView() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
        AppConfigHolder.instance.wrapperScriptLoader.injectConfig("window.wrapped = 1;")
        val script = AppConfigHolder.instance.wrapperScriptLoader.getWrapperJs()
        var runs = 0
        val view = object : WebView(RuntimeEnvironment.getApplication()) {
            override fun evaluateJavascript(js: String, callback: ValueCallback<String>?) {
                if (js == script) runs++
                super.evaluateJavascript(js, callback)
            }
        }
        val bridge = AdWebBridge(session, AdFormat.INTERSTITIAL, false)
        bridge.loadLocation()
        assertTrue(bridge.loadWebView(view))

        bridge.reload()

        assertEquals(2, runs)
        // The view's own client is wrapped once, not a wrapper in a wrapper.
        assertFalse((view.webViewClient as TrackingWebViewClient).delegate is TrackingWebViewClient)
    }
}
