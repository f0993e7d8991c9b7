/*
 * Watches a displayed full-screen ad and forces it closed once it has stayed up for
 * timeoutSeconds. The event callbacks that fillEventsData registers drive it: a display stores a
 * weak reference to the activity or dialog and starts a coroutine timer, and a close or block
 * cancels that timer. When the timer fires, forceCloseIfNeeded hides the held dialog or finishes a
 * listed activity, and releaseResources stops the timer and drops all references.
 */
package p.haeg.mediation

import android.app.Activity
import android.app.Dialog
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal abstract class AdDisplayWatcher(
    val eventBus: EventBus,
    val scope: CoroutineScope,
    private val mediation: AdSdk,
    val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>
) : RewardResult, EventsDataHolder {

    /**
     * Each fillEventsData call appends four pairs, so a second call would register every handler
     * twice.
     */
    override val eventsData: MutableList<EventBusParams<*>> = mutableListOf()
    /**
     * Weak so the watcher keeps no ad activity alive; get() turns null once it is collected.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var dialogRef: WeakReference<Dialog>? = null

    var config = AppConfigHolder.getFeatures().displayLimit(adFormat)
        private set

    private var autoCloseJob: Job? = null

    /**
     * Written and read across threads; zero or below leaves startAutoClose idle, and the value
     * rides along with the exceeded-limit event.
     */
    @Volatile
    var timeoutSeconds: Long = 0L

    open fun onAdDisplayActivity(activity: Activity?) {
        if (activity != null) {
            activityRef = WeakReference(activity)
        }
        startAutoClose()
    }

    open fun onAdDisplayDialog(dialog: Dialog?) {
        if (dialog != null) {
            dialogRef = WeakReference(dialog)
        }
        startAutoClose()
    }

    open fun onAdClosed(ad: Any?) {
        cancelAutoClose()
    }

    open fun onAdBlocked(reasons: Array<AdBlockReason>) {
        cancelAutoClose()
    }

    // Closes the showing ad dialog, or the ad activity when its class is one of classNameList
    open fun forceCloseIfNeeded() {
        // A referenced dialog, showing or not, ends the method here, so the activity path runs
        // only when no dialog is held; the hide waits for the BEFORE_AD_FORCE_CLOSED callback.
        dialogRef?.get()?.let { dialog ->
            if (dialog.isShowing) {
                eventBus.dispatchWithCallback(AdEvent.BEFORE_AD_FORCE_CLOSED, dialog) {
                    scheduleDialogHide()
                }
            }
            return
        }

        if (classNameList.isEmpty()) return
        // A stored activity of an unlisted class is dropped, so the lookup below falls back to the
        // activity ActivityProvider reports.
        activityRef?.get()?.takeIf { it.javaClass.name !in classNameList }
            ?.also {
                activityRef?.clear()
                recordBlockedActivity(it.javaClass.name)
            }

        val activity = activityRef?.get() ?: ActivityProvider.getActivity()
        // also returns its non-null receiver, so the elvis branch runs only when takeIf yields
        // null, that is when the class is listed: a listed activity is closed, any other is only
        // recorded.
        activity?.takeIf { it.javaClass.name !in classNameList }
            ?.also { recordBlockedActivity(it.javaClass.name) }
            ?: activity?.let {
                eventBus.dispatchWithCallback(AdEvent.BEFORE_AD_FORCE_CLOSED, it) {
                    onFullscreenLimitExceeded(WeakReference(it))
                }
            }
    }

    fun recordBlockedActivity(extractedActivityClassName: String) {}

    private fun onFullscreenLimitExceeded(activity: WeakReference<Activity>) {
        // The exceeded-limit event goes out only when CommonUtils.finishIfAlive reports true.
        if (CommonUtils.finishIfAlive(activity)) {
            eventBus.dispatch(
                event = AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                timeoutSeconds
            )
        }
    }

    fun isDisabledAdNetwork(listOfDisabledAdNetworks: List<AdSdk>?): Boolean {
        return listOfDisabledAdNetworks?.contains(adNetwork) ?: false
    }

    override fun resolveForSession(): RewardResult? {
        if (shouldSkipTracking()) {
            return null
        }
        return this
    }

    /**
     * True unless the SDK has a configuration, is not idle and the format is full-screen;
     * resolveForSession then returns null.
     */
    fun shouldSkipTracking(): Boolean {
        val appHarbr = AppHarbrManager.instance
        val isConfigured = appHarbr.sdkConfiguration != null && !appHarbr.isIdle()
        val isAllowed = if (isConfigured) {
            adFormat.isFullScreenFormat() // the formats a display watch serves
        } else {
            false
        }
        return !isAllowed
    }

    private fun scheduleDialogHide() {
        // Android dialogs must be touched on the main thread; if the dialog was collected
        // meanwhile, no events are sent.
        scope.launch(Dispatchers.Main) {
            dialogRef?.get()?.let { dialog ->
                dialog.hide()
                eventBus.dispatch(
                    AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                    timeoutSeconds
                )
                eventBus.dispatch(AdEvent.AFTER_AD_FORCE_CLOSED, dialog)
            }
        }
    }

    // Forces the ad closed once timeoutSeconds have passed
    fun startAutoClose() {
        // Cancelling first keeps at most one timer; a timeout of 30 waits 30000 ms.
        timeoutSeconds.takeIf { it > 0 }?.also {
            cancelAutoClose()
            autoCloseJob = scope.launch {
                delay(TimeUnit.SECONDS.toMillis(timeoutSeconds))
                if (isActive) forceCloseIfNeeded()
            }
        }
    }

    fun cancelAutoClose() {
        autoCloseJob?.cancel()
        autoCloseJob = null
    }

    override fun fillEventsData() {
        eventsData.add(
            EventBusParams(
                event = AdEvent.ON_AD_ACTIVITY_DISPLAYED,
                callback = ::onAdDisplayActivity
            )
        )
        eventsData.add(
            EventBusParams(
                event = AdEvent.ON_AD_DIALOG_DISPLAYED,
                callback = ::onAdDisplayDialog
            )
        )

        eventsData.add(
            EventBusParams(
                event = AdEvent.ON_AD_CLOSED,
                callback = ::onAdClosed
            )
        )

        eventsData.add(
            EventBusParams(
                event = AdEvent.ON_AD_BLOCKED,
                callback = ::onAdBlocked
            )
        )
    }

    override fun releaseResources() {
        cancelAutoClose()
        // Zeroing the timeout makes later display events start no timer.
        timeoutSeconds = 0L
        eventsData.clear()
        activityRef?.clear()
        dialogRef?.clear()
        autoCloseJob?.cancel()
        autoCloseJob = null
    }
}
