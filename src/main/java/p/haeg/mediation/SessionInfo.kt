/*
 * Holds process-wide session data: a random session id and a start time, both fixed on first read,
 * plus the WebView user agent and app and SDK version details. runWhenReady makes sure a
 * user-agent load has been tried on the main thread before running a callback. start() uses it to
 * pin the session id and start time.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AppHarbr
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SessionInfo {
    @JvmField
    val instance: SessionInfo = this

    private val initStarted = AtomicBoolean(false)

    val sessionId: UUID by lazy { UUID.randomUUID() }
    val startTime: Long by lazy { System.currentTimeMillis() }
    /**
     * Truncated whole seconds. For example, a start at 10,000 ms read at 12,999 ms gives 2, and
     * reading this first fixes startTime now, giving 0.
     */
    val elapsedSeconds: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime)

    var userAgent: String = ""
        private set

    var label: String? = null

    /** The publisher's API key (the block list's id); empty before the SDK has a configuration. */
    val cachedValue: String
        get() = AppHarbrManager.sdkConfiguration?.apiKey
            ?: com.appharbr.sdk.configuration.ConfigurationDetails.loadFromPrefs()?.apiKey ?: ""

    val packageName: String? by lazy {
        AppHarbr.getContext()?.packageName
    }
    /**
     * Null without a context; empty when the lookup yields no version name.
     */
    val versionName: String? by lazy {
        AppHarbr.getContext()?.let { context ->
            AppHarbr.getContext()?.packageManager?.getPackageInfo(context.packageName, 0)?.versionName
                ?: ""
        }
    }

    /**
     * Computed once, at object initialization. It is true when the stored "sdk_last_version"
     * differs from the current string, including when nothing is stored and "0" is read.
     */
    val sdkVersionChanged: Boolean = checkSdkVersionChanged()

    /**
     * A WebView must be created on the main thread, so calls from other threads are moved to
     * Dispatchers.Main. A failed load leaves userAgent empty, yet the callback still runs and the
     * next call tries again.
     */
    fun runWhenReady(callback: () -> Unit) {
        if (userAgent.isNotEmpty()) {
            callback()
        } else if (AppUtils.isMainThread()) {
            loadUserAgent()
            callback()
        } else {
            AdScopes.getScope().launch(Dispatchers.Main) {
                loadUserAgent()
                callback()
            }
        }
    }

    private fun loadUserAgent() {
        AppHarbr.getContext()?.let {
            try {
                userAgent = WebView(it).settings.userAgentString
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }

    private fun checkSdkVersionChanged(): Boolean {
        val key = "sdk_last_version"
        val lastVersion = Preferences2.getInstance().getString(key, "0")
        val current = "2.19.3"
        return lastVersion != current
    }

    fun start() {
        // Once the flag is set, later calls return at once.
        if (initStarted.get()) return
        initStarted.set(true)

        // Touch the lazy values so they are initialized once the user agent is known.
        runWhenReady {
            sessionId
            startTime
        }
    }
}
