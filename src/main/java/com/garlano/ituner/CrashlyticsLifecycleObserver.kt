/*
 * Writes Crashlytics log lines when the observed owner is created, resumed and paused; the start,
 * stop and destroy overrides do nothing.
 */
package com.garlano.ituner

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLifecycleObserver : DefaultLifecycleObserver {
	override fun onCreate(owner: LifecycleOwner) {
		FirebaseCrashlytics.getInstance().log("Lifecycle app created");
	}

	/**
	 * These events are left empty, so they add no entries to the log.
	 */
	override fun onDestroy(owner: LifecycleOwner) {}
	override fun onStart(owner: LifecycleOwner) {}
	override fun onStop(owner: LifecycleOwner) {}
	override fun onResume(owner: LifecycleOwner) {
		FirebaseCrashlytics.getInstance().log("Lifecycle app resumed (foreground)");
	}

	override fun onPause(owner: LifecycleOwner) {
		FirebaseCrashlytics.getInstance().log("Lifecycle app paused (background)");
	}
}
