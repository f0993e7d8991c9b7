/*
 * Routes ad verification results and incidents to two kinds of listener: the mediation listener is
 * called directly on the calling thread, and the publisher AHListener is called through posts to
 * the main thread. Two atomic flags gate the analysis callbacks. Once dispose() runs, or once a
 * report carries blocking reasons, later verified and not-verified reports stop reaching
 * AHAnalyze. initFlags, which init, reinitialize and clearState call, swaps both flags for new
 * false values. Banner and native formats never get analysis callbacks, and incident callbacks
 * ignore the flags.
 */
package p.haeg.mediation

import android.text.TextUtils
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.diagnostic.AHAdAnalyzedResult
import com.appharbr.sdk.engine.listeners.AHAnalyze
import com.appharbr.sdk.engine.listeners.AHIncident
import com.appharbr.sdk.engine.listeners.AHListener
import java.util.concurrent.atomic.AtomicBoolean

class AdEventsBridge {

    /**
     * Starts false from initFlags; dispose sets it to true, and analysis callbacks stay off until
     * the flags are rebuilt.
     */
    lateinit var disposed: AtomicBoolean
    /**
     * Becomes true on the first reportIncident that has a non-empty blockingReasons set.
     */
    lateinit var adBlocked: AtomicBoolean

    init {
        initFlags()
    }

    fun dispose() {
        disposed.set(true)
    }

    fun reportNotVerified(
        adView: Any?,
        adFormat: AdFormat,
        sdk: AdSdk,
        creativeId: String,
        notVerifyReason: DirectMediationAdNotVerifyReason,
        mediationListener: MediationEventListener?,
        adListener: AHListener?
    ) {
        // The mediation listener is told even when the bridge is disposed or blocked, and the call
        // carries the current wall-clock time.
        mediationListener?.onAdNotVerified(adView, adFormat, notVerifyReason, sdk.id, sdk.name, System.currentTimeMillis())

        if (!disposed.get() && !adBlocked.get()) {
            // For example, an interstitial whose listener implements AHAnalyze passes this check,
            // while a banner never does, whatever its listener is.
            if (adFormat != AdFormat.BANNER && adFormat != AdFormat.NATIVE && adListener is AHAnalyze) {
                // The flags are read before posting, and the posted block does not read them
                // again, so a dispose between the post and its run does not stop the callback.
                AppUtils.postToMainThread {
                    analyzeNotVerified(adListener, adView, sdk, adFormat, creativeId, notVerifyReason)
                }
            }
        }
    }

    /**
     * The cast relies on the callers having checked `adListener is AHAnalyze` first.
     */
    private fun analyzeNotVerified(
        adListener: AHListener?,
        adView: Any?,
        sdk: AdSdk,
        adFormat: AdFormat,
        creativeId: String,
        notVerifyReason: DirectMediationAdNotVerifyReason
    ) {
        (adListener as AHAnalyze).onAdAnalyzed(adView, sdk, adFormat, creativeId, toAnalyzedResult(notVerifyReason))
    }

    fun reportVerified(
        adView: Any?,
        adFormat: AdFormat,
        sdk: AdSdk,
        creativeId: String,
        mediationListener: MediationEventListener?,
        adListener: AHListener?
    ) {
        mediationListener?.onAdVerified(adView, adFormat, sdk.id, sdk.name, System.currentTimeMillis())

        if (!disposed.get() && !adBlocked.get()) {
            if (adFormat != AdFormat.BANNER && adFormat != AdFormat.NATIVE && adListener is AHAnalyze) {
                AppUtils.postToMainThread {
                    notifyAnalyzedOnLoad(adListener, adView, sdk, adFormat, creativeId)
                }
            }
        }
    }

    fun reportIncident(
        adView: Any?,
        adFormat: AdFormat,
        sdk: AdSdk,
        creativeId: String?,
        eventId: String,
        adListener: AHListener?,
        mediationListener: MediationEventListener?,
        blockingReasons: Set<AdBlockReason>,
        incidents: Set<AdBlockReason>
    ) {
        // When both sets are empty, nothing is reported and adBlocked stays as it is.
        if (blockingReasons.isEmpty() && incidents.isEmpty()) return

        // The flag is set before any listener runs, so later verify reports on this bridge skip
        // their analysis callbacks.
        if (blockingReasons.isNotEmpty()) adBlocked.set(true)

        // When a mediation listener exists, only it hears of the incident, and the publisher
        // listener is skipped; the run branch handles the case where there is no mediation
        // listener.
        mediationListener?.let {
            // A null or empty creativeId is sent here as "", while the AHIncident call below
            // passes it through unchanged, possibly as null.
            it.onAdIncident(
                adView,
                adFormat,
                eventId,
                sdk.id,
                sdk.name,
                if (!TextUtils.isEmpty(creativeId)) creativeId else "",
                blockingReasons.toTypedArray(),
                incidents.toTypedArray(),
                System.currentTimeMillis()
            )
        } ?: run {
            // This `return` inside the inline run exits reportIncident itself.
            if (adListener == null) return

            AppUtils.postToMainThread {
                // onAdBlocked needs blocking reasons, so a report that has only incidents reaches
                // AHIncident alone.
                if (blockingReasons.isNotEmpty()) {
                    adListener.onAdBlocked(
                        adView,
                        eventId,
                        adFormat,
                        blockingReasons.toTypedArray()
                    )
                }
                if (adListener is AHIncident)
                    adListener.onAdIncident(
                        adView,
                        eventId,
                        sdk,
                        creativeId,
                        adFormat,
                        blockingReasons.toTypedArray(),
                        incidents.toTypedArray()
                    )
            }
        }
    }

    /**
     * TIMEOUT and AD_VALIDATED_ON_DISPLAY both map to WILL_ANALYZE_ON_DISPLAY; every other reason
     * maps to the unsupported network or version mismatch result.
     */
    fun toAnalyzedResult(notVerifyReason: DirectMediationAdNotVerifyReason): AHAdAnalyzedResult {
        return when (notVerifyReason) {
            DirectMediationAdNotVerifyReason.TIMEOUT -> AHAdAnalyzedResult.WILL_ANALYZE_ON_DISPLAY
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY -> AHAdAnalyzedResult.WILL_ANALYZE_ON_DISPLAY
            else -> AHAdAnalyzedResult.NOT_ANALYZED_UNSUPPORTED_AD_NETWORK_OR_VERSION_MISMATCH
        }
    }

    fun reinitialize() {
        initFlags()
    }

    fun clearState() {
        initFlags()
    }

    /**
     * These are new AtomicBoolean objects, not set(false) calls, so any code still holding the old
     * objects keeps seeing their old values.
     */
    fun initFlags() {
        adBlocked = AtomicBoolean(false)
        disposed = AtomicBoolean(false)
    }

    companion object {
        /**
         * The listener is cast with no check, so a null listener or one that is not AHAnalyze
         * throws.
         */
        @JvmStatic
        fun notifyAnalyzedOnLoad(
            listener: AHListener?,
            adView: Any?,
            sdk: AdSdk,
            adFormat: AdFormat,
            creativeId: String
        ) {
            (listener as AHAnalyze).onAdAnalyzed(
                adView,
                sdk,
                adFormat,
                creativeId,
                AHAdAnalyzedResult.ANALYZED_SUCCESSFULLY_ON_AD_LOAD
            )
        }
    }
}
