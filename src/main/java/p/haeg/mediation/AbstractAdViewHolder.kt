package p.haeg.mediation

import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * @property adViewRef keeps a weak reference to the view associated with the ad.
 * @property listening indicates whether the ad viewHolder is actively listening to ad state changes.
 * @property activityRef keeps a weak reference to the activity associated with the ad.
 */
abstract class AbstractAdViewHolder : AdCallback {
    /**
     * References are weak so the holder never keeps the view or the activity alive.
     */
    var adViewRef: WeakReference<Any>? = null
    var listening: Boolean = false
    var activityRef: WeakReference<Activity>? = null

    /**
     * A flag that indicates whether the ad can be handled by this handler.
     *
     * @param config The configuration object containing ad session parameters.
     */
    open fun canHandle(config: AdConfig): Boolean = false

    /**
     * Provides read-only access to the current activity.
     */
    fun getActivity(): Activity? = activityRef?.get()

    /**
     * Provides read-only access to the current adView.
     */
    override fun getAdView(): ViewGroup? = getAdViewGroup()

    override fun releaseResources() {
        adViewRef?.let { ref ->
            (ref.get() as? ViewGroup)?.setOnHierarchyChangeListener(null)
            ref.clear()
        }
        activityRef?.clear()
        activityRef = null
        listening = false
    }

    /**
     * Stores the weak reference to the ad view.
     *
     * @param adView The reference to the ad view.
     */
    fun registerAdView(adView: WeakReference<Any>?) {
        this.adViewRef = adView
    }

    /**
     * Attaches an activity to the ad view.
     *
     * @param adActivity The activity to be attached.
     */
    open fun attachActivity(adActivity: Activity?) {
        // A null activity keeps the earlier reference.
        if (adActivity == null) return
        activityRef = WeakReference(adActivity)
        // A holder that was already listening starts again on the new activity.
        if (listening) {
            startListening()
        }
    }

    /**
     * Retrieves the type of ad associated with this holder.
     *
     * @return The [AdMediaType] of this ad view holder. Always returns [AdMediaType.UNKNOWN] in the base class.
     */
    override fun getAdType(): AdMediaType = AdMediaType.UNKNOWN

    /**
     * Returns the view group associated with the ad.
     *
     * @return The [ViewGroup] of the ad view, or null if not applicable.
     */
    open fun getAdViewGroup(): ViewGroup? = adViewRef?.get() as? ViewGroup

    /**
     * Checks whether the ad view is ready for use.
     *
     * @return Always returns `true` in the base class, indicating that the view is ready.
     */
    open fun isReady(): Boolean = true

    /**
     * Starts listening for changes in the ad state.
     */
    open fun startListening() {
        listening = true
    }

    override fun setActivity(activity: Activity?) = attachActivity(activity)

    override fun isActive(): Boolean = listening

    override fun attachConfig(adUnit: AdConfig?): Boolean = false

    override fun reset() {}

    override fun prepare() {}

    override fun getLabel(): String? = null

    override fun getTitle(): String? = null

    override fun getDescription(): String? = null
}
