/*
 * Lifecycle observer that tells AdManager each time its owner reaches the started state and
 * ignores every other callback.
 */
package com.garlano.ituner

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garlano.ituner.ad.AdManager

class AppForegroundObserver : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        // This runs on every start, not just the first, so each return to the foreground notifies
        // AdManager again.
        AdManager.onAppForegrounded()
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
