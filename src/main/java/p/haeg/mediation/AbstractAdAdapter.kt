package p.haeg.mediation

/**
 * An abstract base class that defines common behavior and structure for different ad network adapters.
 *
 * @param adSession The configuration object containing ad session parameters.
 * @param features The ad network setup used to define the features or capabilities of the
 *                 ad network.
 */
internal abstract class AbstractAdAdapter(
    val adSession: AdSession,
    val features: AdNetworkSetup
) : AdNetwork {

    val dataStore: WebViewLoader = WebViewLoader()
    /**
     * This is a var so subclasses can send events to a different bus; it starts out as the
     * session's bus.
     */
    var listener: EventBus = adSession.eventBus

    override fun initFeatures() { features.showFirstFlow() }
    override fun getAdNetworkParams(): AdSession = adSession
    fun getNetworkParams(): AdSession = adSession

    /**
     * Cleans up resources used by the adapter: the session scope, the data store and the features.
     * Subclasses should call this method in their `releaseResources` implementation.
     */
    override fun releaseResources() {
        // Destroying the scope cancels any work that was launched in it, so nothing runs after
        // release.
        adSession.destroy()
        dataStore.stop()
        features.releaseFlows()
    }

    /**
     * Called after the ad has been successfully loaded.
     * Dispatches an event to indicate that the ad is ready to be displayed.
     *
     * @param adNetworkView The ad view object (e.g., banner, interstitial, etc.) associated with the
     *             loaded ad.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        // The consumed report goes to the global bus before the load event goes to the adapter's
        // own bus.
        reportUserConsumed(adSession.mediatorData.adRefObject)
        listener.dispatch(AdEvent.ON_AD_LOADED, adNetworkView)
    }

    open fun onPrepare(){

    }

    open fun onDestroy(){

    }

    /**
     * Called when the ad is displayed.
     * Dispatches an event to indicate that the ad is drawn to user screen by network SDK.
     *
     * @param view The ad view object (e.g., banner, interstitial, etc.) associated with the
     *             loaded ad.
     */
    override fun onAdDisplayed(view: Any?) {
        // Both loaded and displayed report consumption, so the global bus can see it twice for one
        // ad.
        reportUserConsumed(adSession.mediatorData.adRefObject)
        listener.dispatch(AdEvent.ON_AD_DISPLAYED, view)
    }

    /**
     * Called when the ad has been closed by the user.
     * Dispatches an event to indicate that the ad has been closed.
     */
    override fun onAdClosed() {
        listener.dispatch(AdEvent.ON_AD_CLOSED, null)
    }

    /**
     * Called when the ad has been clicked by the user.
     * Dispatches an event to indicate that the ad has been clicked.
     */
    override fun onAdClicked() {
        // Clicks carry true as their payload, and close carries null.
        listener.dispatch(AdEvent.ON_AD_CLICKED, true)
    }

    /**
     * Checks if any of the provided activity class names are available in the current application context.
     *
     * @param activityClassNameList List of activity class names to check.
     * @return True if at least one class exists, false otherwise.
     */
    fun containsAvailableActivity(activityClassNameList: List<String>?): Boolean {
        // A null list and an empty list both mean that no activity is available.
        if (activityClassNameList == null) return false
        for (className in activityClassNameList) {
            if (CommonUtils.classExists(className)) {
                return true
            }
        }
        return false
    }

    /**
     * Dispatches the user-consumed event when the given object is active.
     */
    fun reportUserConsumed(view: Any?) {
        // The report is sent only while the registry sees the ad object as active.
        if (AdLifecycleRegistry.isActiveFor(view)) {
            AppHarbrManager.instance.eventBus.dispatch(AdEvent.ON_USER_CONSUMED, view)
        }
    }
}
