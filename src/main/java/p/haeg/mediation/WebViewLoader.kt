/*
 * Finds a WebView for an ad on a background dispatcher, one search at a time, and hands it to the
 * request's JS wrapper on the callback dispatcher. start launches the search, or, while a job is
 * running, only stores the request as pending, keeping just the latest. When nothing is found,
 * finishLoad clears the job, reports the miss and restarts with the pending request.
 */
package p.haeg.mediation

import android.app.Activity
import android.webkit.WebView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class WebViewLoader {

    @Volatile private var job: Job? = null
    @Volatile private var params: AdExtractionRequest? = null

    @Synchronized
    fun start(params: AdExtractionRequest) {
        val currentJob = job
        if (currentJob != null) { // job already running
            // A later call overwrites an earlier pending request, so only the most recent one is
            // replayed.
            synchronized(currentJob) { this.params = params }
            return
        }

        // Clearing here means the replay from finishLoad uses up the pending request once, since
        // it re-enters start with job already null.
        this.params = null // no job running, drop any pending request
        job = params.scope.launch(params.extractorDispatcher) {
            val startTime = System.currentTimeMillis()
            val webView: WebView? = params.fromRef.get().let { adObject ->
                if (adObject is Activity) {
                    WebViewFinder.findWebView(adObject.window.decorView.rootView) ?: extractWebView(params)
                } else {
                    extractWebView(params)
                }
            }

            // The callback runs on the extractor dispatcher and also receives null when nothing
            // was found.
            params.resultCallback?.invoke(webView)

            if (webView == null) {
                finishLoad(params, startTime)
            } else {
                deliverSuspend(params, webView)
            }
        }
    }

    private suspend fun deliverSuspend(params: AdExtractionRequest, result: WebView) {
        withContext(params.callbackDispatcher) {
            params.jsWrapperFlow.setWebView(result)
        }
    }

    @Synchronized
    private fun finishLoad(params: AdExtractionRequest, startTime: Long) {
        job = null
        params.fromRef.get()?.let {
            // For example, a start at 1000 and a current time of 1350 report 350ms.
            val duration = System.currentTimeMillis() - startTime
            reportMissingWebView(it, params.mediationId, params.adNetworkClass, params.functionName, duration)
        }
        // execute the latest command in pending
        this.params?.let { start(it) }
    }

    fun reportMissingWebView(from: Any?, md: Int, adNetworkClass: Class<out Any>, functionName: String, duration: Long) {
        val fromName = if (from is Activity) "Activity" else "Ad object"
        val message = "Can not extract WebView with MD[${md}] from $fromName for ${adNetworkClass.simpleName} in $functionName and it took ${duration}ms"
        AdEventReporter.logEvent(ErrorType.WEBVIEW_MISSING, "WV", message)
    }

    fun stop() {
        job?.cancel()
        job = null
        params = null
    }

    private fun extractWebView(params: AdExtractionRequest): WebView? {
        return ReflectionHelper.resolve(params.reflectionId, WebView::class.java, params.fromRef.get(), params.mediationId)
    }
}
