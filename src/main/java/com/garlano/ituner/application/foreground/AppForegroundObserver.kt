/*
 * Detects when the whole app moves to the foreground or background by counting started activities
 * through application lifecycle callbacks. A subclass supplies the two callbacks and is passed to
 * register. When the count goes from 0 to 1, onAppForegrounded runs with the activity that
 * started. When it goes back to 0, onAppBackgrounded runs with the activity that stopped.
 * Activities whose exact class is in ignoreActivities are left out in both directions.
 */
package com.garlano.ituner.application.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicInteger

abstract class AppForegroundObserver {

    abstract fun onAppForegrounded(firstActivity: Activity)
    abstract fun onAppBackgrounded(lastActivity: Activity)

    /**
     * Example: A starts (1, foregrounded), B starts (2), A stops (1), B stops (0, backgrounded
     * with B).
     */
    internal val startedCounter = AtomicInteger(0)
    /**
     * Matches exact classes only, so subclasses of a listed activity still count; the list should
     * stay the same between an activity's start and stop so the counter stays balanced.
     */
    var ignoreActivities: List<Class<out Activity>> = listOf()

    companion object {
        fun register(
            application: Application,
            observer: AppForegroundObserver
        ) {
            // Only the started and stopped callbacks affect the count; the others are deliberately
            // empty.
            application.registerActivityLifecycleCallbacks(
                object : Application.ActivityLifecycleCallbacks {

                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                        /* no-op */
                    }

                    override fun onActivityStarted(activity: Activity) {
                        if (observer.ignoreActivities.contains(activity::class.java)) {
                            return
                        }

                        if (observer.startedCounter.incrementAndGet() == 1) {
                            observer.onAppForegrounded(activity)
                        }
                    }

                    override fun onActivityResumed(activity: Activity) {
                        /* no-op */
                    }

                    override fun onActivityPaused(activity: Activity) {
                        /* no-op */
                    }

                    override fun onActivityStopped(activity: Activity) {
                        if (observer.ignoreActivities.contains(activity::class.java)) {
                            return
                        }

                        if (observer.startedCounter.decrementAndGet() == 0) {
                            observer.onAppBackgrounded(activity)
                        }
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                        /* no-op */
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                        /* no-op */
                    }
                }
            )
        }
    }
}
