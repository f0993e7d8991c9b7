package p.haeg.mediation

import android.app.Activity
import android.view.View
import android.webkit.WebView

/** Finds an ad's WebView, and reads what a WebView's script and user agent answer. */
object WebViewFinder {

    /** The first WebView in the view's tree (the view itself included), depth first. */
    @JvmStatic
    fun findWebView(view: View?): WebView? =
        ViewFinder.findIn(view, arrayOf(WebView::class.java.name)) as? WebView

    /** The first WebView in the activity's window. */
    @JvmStatic
    fun findWebView(activity: Activity?): WebView? = findWebView(activity?.window?.decorView)

    @JvmStatic
    fun find(activity: Activity?): WebView? = findWebView(activity)

    /**
     * True for no text, empty text, or what `evaluateJavascript` answers for no value: `null`
     * or an empty JSON string.
     */
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean =
        value.isNullOrEmpty() || value == "null" || value == "\"\""

    /** Chrome's major version in a WebView user agent (`Chrome/85.0...`), 0 when it names none. */
    @JvmStatic
    fun parseMajorVersion(userAgent: String?): Int {
        val match = Regex("Chrome/(\\d+)").find(userAgent ?: return 0) ?: return 0
        return match.groupValues[1].toIntOrNull() ?: 0
    }
}
