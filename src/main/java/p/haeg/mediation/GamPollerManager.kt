/*
 * Finds the activity that shows a Google Mobile Ads full-screen ad and then the video player
 * listener inside it. startPollers uses a known activity at once, or else polls ActivityProvider
 * until one appears. onActivityDisplayed then dispatches ON_AD_ACTIVITY_DISPLAYED, hands an
 * AdActivity to metaDataBridge and starts a second poller that looks for a SurfaceTextureListener
 * by reflection.
 */
package p.haeg.mediation

import android.app.Activity
import android.view.TextureView
import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.google.android.gms.ads.AdActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class GamPollerManager(
    private val activityPoller: RefDynamicPollerConfigAdNetworksDetails,
    private val exoplayerPoller: RefDynamicPollerConfigAdNetworksDetails?,
    private val exoplayerMetaData: RefGenericConfigAdNetworksDetails?,
    private val scope: CoroutineScope,
    private val eventBus: EventBus,
    private val metaDataBridge: AdCallback,
) {

    fun startPollers(
        detectionActivity: Activity?,
        activityPollerPrefKey: String?,
        exoplayerPollerPrefKey: String?,
    ) {

        // also returns its non-null receiver, so the poller starts only when no activity was
        // passed in.
        detectionActivity
            ?.also { onActivityDisplayed(it, exoplayerPollerPrefKey) }
            ?: run { startActivityPoller(activityPollerPrefKey, exoplayerPollerPrefKey) }
    }

    private fun startActivityPoller(
        activityPollerPrefKey: String?,
        exoplayerPollerPrefKey: String?,
    ) {
        // The local names don't follow the fields; DynamicPoller gets, in order, initialDelayMS,
        // timeoutMS and delayMultiplayer, and the player poller uses the same order.
        val (timeout, retryLimit, retryInterval) = Triple(activityPoller.initialDelayMS, activityPoller.timeoutMS, activityPoller.delayMultiplayer)

        PollerRunner.startPolling(
            DynamicPoller(
                timeout,
                retryLimit,
                retryInterval,
                scope,
                Dispatchers.Default,
                Dispatchers.Main,
                activityPollerPrefKey,
                "Admob_GAM Activity"
            ),
            content = {
                ActivityProvider.getActivity()
            },
            callback = { listener ->
                listener?.also { onActivityDisplayed(it, exoplayerPollerPrefKey) }
            }
        )
    }

    private fun onActivityDisplayed(activity: Activity, exoplayerPollerPrefKey: String?) {
        // Only an AdActivity reaches the metadata bridge; any other activity is still announced
        // and searched.
        if (activity is AdActivity) {
            metaDataBridge.setActivity(activity)
        }
        eventBus.dispatch(
            event = AdEvent.ON_AD_ACTIVITY_DISPLAYED,
            activity
        )

        startExoplayerPoller(activity, exoplayerPollerPrefKey)
    }

    /**
     * Returns null when no player metadata is configured or the reflection search throws; the
     * exception is logged, not rethrown.
     */
    private fun findListenerForActivity(activity: Activity): Any? {
        return try {
            exoplayerMetaData?.let {
                ReflectionHelper.findSimple(
                    TextureView.SurfaceTextureListener::class.java,
                    activity,
                    it.md
                )
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
    }


    private fun startExoplayerPoller(activity: Activity, exoplayerPollerPrefKey: String?) {
        // The player poller needs its poller config, its metadata config and ad muting enabled;
        // otherwise only the activity event is sent.
        if (exoplayerPoller == null || exoplayerMetaData == null || !PlayerFeatureFlags.isAdMuteAllowed()) return

        val (timeout, retryLimit, retryInterval) = Triple(exoplayerPoller.initialDelayMS, exoplayerPoller.timeoutMS, exoplayerPoller.delayMultiplayer)

        PollerRunner.startPolling(
            DynamicPoller(
                timeout,
                retryLimit,
                retryInterval,
                scope,
                Dispatchers.Default,
                Dispatchers.Main,
                exoplayerPollerPrefKey,
                "Admob_GAM Exoplayer"
            ),
            content = {
                findListenerForActivity(activity)
            },
            callback = {
                if (it != null) {
                    // Null results from the poller are dropped.
                    eventBus.dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, it)
                }
            }
        )
    }
}
