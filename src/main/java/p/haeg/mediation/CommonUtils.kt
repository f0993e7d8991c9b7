package p.haeg.mediation

import android.app.Activity
import java.lang.ref.WeakReference

/** The SDK's small helpers under the name the ad holders and adapters call them by. */
object CommonUtils {

    /** Whether a class of that name can be loaded (an ad SDK is present): [AppUtils.classExists]. */
    @JvmStatic
    fun classExists(className: String): Boolean = AppUtils.classExists(className)

    /**
     * Finishes the activity [activityRef] holds when it is still alive (neither finishing nor
     * destroyed); true when it did.
     */
    @JvmStatic
    fun finishIfAlive(activityRef: WeakReference<Activity>?): Boolean {
        val activity = activityRef?.get() ?: return false
        if (activity.isFinishing || activity.isDestroyed) return false
        activity.finish()
        return true
    }
}
