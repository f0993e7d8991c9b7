/*
 * Detects the app coming back from background: the counter tracks started activities, and when it
 * drops to zero the app is marked as sent to background.
 */
package com.garlano.ituner

import android.app.Activity
import android.os.Bundle

import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.application.DefaultActivityLifecycleCallbacks

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AppOpenFromBackgroundCallbacks(private val visibleCounter: AtomicInteger,
									 private val wasSentToBackground: AtomicBoolean,
									 private val application: MyApplication) : DefaultActivityLifecycleCallbacks {
	override fun onActivityStarted(activity: Activity) {
		// Because of short-circuiting, the background flag is read and cleared only when this
		// start raises the count to 1. The app-open handling then also needs that no app-open ad
		// is showing.
		if (visibleCounter.incrementAndGet() == 1 && wasSentToBackground.getAndSet(false) && !AdManager.isShowingAppOpen()) {
			application.processAppOpenFromBackground(activity)
		}
	}

	override fun onActivityStopped(activity: Activity) {
		val numStarted = visibleCounter.decrementAndGet()
		if (numStarted <= 0) {
			wasSentToBackground.set(true)
		}
	}
}
