/*
 * Hosts ad content in a WebView, and construction sets it up: file and content access are turned
 * off, the view is registered with WebViewRegistry, and a viewability tracker from StorageProvider
 * is attached. Both loadUrl overloads move to the main thread when called from another thread, so
 * callers may load from any thread. Visibility changes update a cached flag and go to two optional
 * listeners, and attach, detach and release events go only to the events listener. destroy
 * detaches the view and delays the base teardown by one second while the tracker is still
 * tracking.
 */
package com.tappx.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

abstract class AdWebView(context: Context) : BaseWebView(context.applicationContext) {
    private val handler = Handler(Looper.getMainLooper())
    private var visibilityListener: VisibilityListener2? = null
    private var webviewEventsListener: WebViewEventsListener? = null
    private var viewabilityTracker: ViewabilityTracker? = null

    private var visible = false

    init {
        setVisible(false)
        applySecuritySettings()
        WebViewRegistry.register(this)

        // The companion flag is shared across the process, so setupContext runs only for the first
        // instance created, not once for each view.
        if (!initialized) {
            setupContext(getContext())
            initialized = true
        }

        // Seeds the cached flag from the current visibility, so onVisibilityChanged notifies
        // visibilityListener only on a real change from this starting state.
        visible = visibility == View.VISIBLE
        val storage = StorageProvider.getInstance(context)
        viewabilityTracker = storage.getViewabilityProvider().createTracker(this)
    }

    private fun setupContext(context: Context) {

    }

    open fun setVisible(visible: Boolean) {

    }

    override fun loadUrl(url: String, headers: Map<String, String>) {
        // Off the main thread the load is only queued, and this method returns before the URL
        // starts loading.
        if (!ThreadUtils.isMainThread()) {
            val task = Runnable { super.loadUrl(url, headers) }
            ThreadUtils.postToMain(task)
            return
        }
        super.loadUrl(url, headers)
    }

    override fun loadUrl(url: String) {
        if (!ThreadUtils.isMainThread()) {
            val task = Runnable { super.loadUrl(url) }
            ThreadUtils.postToMain(task)
            return
        }
        super.loadUrl(url)
    }

    /**
     * Does nothing when no tracker was created.
     */
    fun trackView(view: View, options: ViewTrackingOptions) {
        viewabilityTracker?.trackView(view, options)
    }

    private fun applySecuritySettings() {
        val ws = settings
        ws.allowFileAccess = false
        ws.allowContentAccess = false
        ws.allowFileAccessFromFileURLs = false
        ws.allowUniversalAccessFromFileURLs = false
    }

    fun allowMediaAutoplay() {
        val ws = settings
        ws.mediaPlaybackRequiresUserGesture = false
    }

    fun isVisible(): Boolean = visible

    fun notifyEventsRelease() {
        webviewEventsListener?.onRelease()
    }

    override fun destroy() {
        ViewUtils.removeFromParent(this)
        removeAllViews()

        // While the tracker is still active, the WebView is torn down a second later.
        val tracker = viewabilityTracker
        if (tracker != null && tracker.isTracking()) {
            handler.postDelayed({ destroyBase() }, 1000L)
        } else {
            super.destroy()
        }

        // The tracker is destroyed at once, even when the base teardown is still waiting on the
        // handler.
        viewabilityTracker?.destroy()
    }

    private fun destroyBase() {
        super.destroy()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        webviewEventsListener?.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // The listener learns of detachment before the base class handles it, which is the reverse
        // of the order used on attach.
        webviewEventsListener?.onDetached()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val shouldBeVisible = visibility == View.VISIBLE
        // Only a change in the cached flag reaches visibilityListener, so going from INVISIBLE to
        // GONE keeps it false and stays silent, while the events listener below still gets the raw
        // value.
        if (shouldBeVisible != visible) {
            visible = shouldBeVisible
            visibilityListener?.onVisibilityChanged2(visible)
        }
        webviewEventsListener?.onViewVisibilityChanged(changedView, visibility)
    }

    fun setVisibilityChangedListener(visibilityChangedListener: VisibilityListener2?) {
        visibilityListener = visibilityChangedListener
    }

    fun setWebviewEventsListener(listener: WebViewEventsListener?) {
        webviewEventsListener = listener
    }

    interface WebViewEventsListener {
        fun onRelease()
        fun onAttachedToWindow()
        fun onDetached()
        fun onViewVisibilityChanged(view: View, visibility: Int)
    }

    interface VisibilityListener2 {
        fun onVisibilityChanged2(visible: Boolean)
    }

    companion object {
        /**
         * Process-wide and never reset, including on destroy.
         */
        private var initialized = false
    }
}
