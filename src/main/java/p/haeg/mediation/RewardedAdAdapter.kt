/*
 * Extends the display watcher for rewarded ads by forwarding each shown Activity or Dialog to the
 * app's rewarded display listener and by deciding whether a session is kept. Both display hooks
 * run the base handling first. They then post the listener call to the main dispatcher with the ad
 * network and the ad unit ID, or an empty string when it is null.
 */
package p.haeg.mediation

import android.app.Activity
import android.app.Dialog
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.haeg.mediation.AppHarbrManager.instance

/**
 * Rewarded adapter for display tracking and client callbacks.
 */
internal class RewardedAdAdapter(
    eventBus: EventBus,
    coroutineScope: CoroutineScope,
    mediation: AdSdk,
    adNetwork: AdSdk,
    classNameList: List<String>,
    private val adUnitId: String?
) : AdDisplayWatcher(
    eventBus,
    coroutineScope,
    mediation,
    adNetwork,
    AdFormat.REWARDED,
    classNameList
) {

    /**
     * Publishes rewarded-ad display event for foreground Activity.
     */
    override fun onAdDisplayActivity(activity: Activity?) {
        super.onAdDisplayActivity(activity)
        activity?.let {
            // The listener is read when the coroutine runs on the main thread; if none is set
            // then, nothing is reported. A null activity posts nothing.
            scope.launch(Dispatchers.Main) {
                instance.rewardedDisplayListener?.onRewardedAdDisplayedByActivity(
                    activity, adNetwork, adUnitId ?: ""
                )
            }
        }
    }

    /**
     * Publishes rewarded-ad display event for foreground Dialog.
     */
    override fun onAdDisplayDialog(dialog: Dialog?) {
        super.onAdDisplayDialog(dialog)
        dialog?.let {
            scope.launch(Dispatchers.Main) {
                instance.rewardedDisplayListener?.onRewardedAdDisplayedByDialog(
                    dialog, adNetwork, adUnitId ?: ""
                )
            }
        }
    }

    /**
     * Session for display flow is kept only when display callbacks or fallback protection is required.
     */
    override fun resolveForSession(): RewardResult? {
        val rewardResult = super.resolveForSession()
        if (rewardResult != null) {
            // Every gate must pass: a non-null base result, a block-all config and a network not
            // listed as disabled. Otherwise the method returns null.
            if (config.isBlockAll() &&
                !isDisabledAdNetwork(config.disabledAdNetworks)
            ) {
                // Only a positive g() value is used; a null or zero value leaves timeoutSeconds as
                // it was.
                val timeout = instance.sdkConfiguration
                    ?.g()?.toLong()?.takeIf { it > 0 }
                timeout?.let {
                    val adNetworks = instance.sdkConfiguration?.k()
                    // A null or empty k() list applies the value to every network; otherwise it
                    // applies only to listed ones. The result is never below the configured
                    // minimum, so 3 with a minimum of 5 gives 5.
                    if (adNetworks.isNullOrEmpty() || adNetworks.contains(adNetwork)) {
                        timeoutSeconds = (
                            maxOf(
                                it,
                                config.minTimeoutSeconds
                            )
                        )
                    }
                }

                // The session is kept only if a rewarded display listener exists or a positive
                // timeout applies.
                if (instance.rewardedDisplayListener != null ||
                    timeoutSeconds > 0
                ) {
                    return rewardResult
                }
            }
        }

        return null
    }

}
