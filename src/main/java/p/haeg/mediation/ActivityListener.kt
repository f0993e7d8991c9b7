package p.haeg.mediation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.appharbr.sdk.engine.AppHarbr
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Follows the app's activities from the SDK's start: the resumed one is kept (weakly) as the
 * current activity, and a destroyed activity's watched ads are let go.
 */
object ActivityListener : Application.ActivityLifecycleCallbacks {
    private val registered = AtomicBoolean(false)
    private var resumed: WeakReference<Activity>? = null

    /** Registers the callbacks once, on the application of the SDK's context. */
    @JvmStatic
    fun setup() {
        val application = AppHarbr.getContext() as? Application ?: return
        if (registered.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(this)
        }
    }

    /** The resumed activity, or null when none is in the foreground. */
    @JvmStatic
    fun currentActivity(): Activity? = resumed?.get()

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        AdLifecycleRegistry.disposeFor(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
