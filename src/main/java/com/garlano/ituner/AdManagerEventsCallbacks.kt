/*
 * Starts the application's created-to-play trace when an activity is created while the waiting
 * flag is set, and counts started activities in the counter that the caller passes in.
 */
package com.garlano.ituner

import android.app.Activity
import android.os.Bundle

import com.garlano.ituner.application.DefaultActivityLifecycleCallbacks

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AdManagerEventsCallbacks(private val waiting: AtomicBoolean,
							   private val application: MyApplication,
							   private val visibleActivities: AtomicInteger) : DefaultActivityLifecycleCallbacks {
	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		// getAndSet(false) clears the flag in one atomic step, so only one activity creation
		// starts the trace.
		if (waiting.getAndSet(false)) {
			application.createdToPlayTrace!!.start()
		}
	}

	override fun onActivityStarted(activity: Activity) {
		visibleActivities.incrementAndGet()
	}

	override fun onActivityStopped(activity: Activity) {
		val numStarted = visibleActivities.decrementAndGet()
		if (numStarted <= 0) {
			application.createdToPlayTrace = null
		}
		// The callback unregisters itself on its first stop, whatever the count, so later starts
		// are not counted here.
		application.unregisterActivityLifecycleCallbacks(this)
	}
}
