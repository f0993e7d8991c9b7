/*
 * Gets the ContentRepository held as the NavigationProvider marker of the SyncManager's timers.
 * When it is present, calls getCachedOrFetch(false) on it, and a null marker does nothing.
 */
package com.garlano.mytunerlib.sync.worker

import com.garlano.mytunerlib.location.ContentRepository
import com.garlano.mytunerlib.platform.app.provider.NavigationProvider

class StopPlayerLambda(private val outer: SyncManager) {
    suspend operator fun invoke() {
        var marker = ((outer.timers as NavigationProvider).marker as ContentRepository?)
        if (marker != null) {
            val outcome = marker.getCachedOrFetch(false)
        }
    }
}
