/*
 * Watches interstitial display through AdDisplayWatcher and, per session, may raise the timeout to
 * the SDK-wide interstitial grace period.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max

internal class InterstitialAdTask(
    eventBus: EventBus,
    scheduleScope: CoroutineScope,
    mediation: AdSdk,
    adNetwork: AdSdk,
    classNameList: List<String>,
) : AdDisplayWatcher(
    eventBus,
    scheduleScope,
    mediation,
    adNetwork,
    AdFormat.INTERSTITIAL,
    classNameList,
) {
    /**
     * Returns null unless the base result exists, config.isTrackingDisabled is true, the network
     * isn't disabled and a positive grace period is configured. When the grace period applies,
     * timeoutSeconds becomes the larger of the grace period and the config timeout; for example, a
     * grace period of 5 with a config timeout of 3 gives 5.
     */
    override fun resolveForSession(): RewardResult? {
        val result = super.resolveForSession() ?: return null
        if (!config.isTrackingDisabled || isDisabledAdNetwork(config.classNames)) {
            return null
        }
        val gracePeriod = AppHarbrManager.sdkConfiguration?.getInterstitialTimeout()?.toLong()
            ?.takeIf { it > 0 } ?: return null
        val gracePeriodSdks = AppHarbrManager.sdkConfiguration?.getEnabledAdSdks()
        // An empty or missing list applies the grace period to every ad network
        if (gracePeriodSdks.isNullOrEmpty() || gracePeriodSdks.contains(adNetwork)) {
            timeoutSeconds = max(gracePeriod, config.getTimeoutSeconds())
        }
        return if (timeoutSeconds > 0L) result else null
    }
}
